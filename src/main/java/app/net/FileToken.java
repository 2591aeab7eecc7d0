/*
 * Serializable copy of a FileTokenModel's configuration token, token type and size limit in KB.
 * tokenType is null when TokenType.get has no constant for the model's code.
 */
package app.net;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

import java.io.Serializable;

public final class FileToken implements Serializable {
    public final String token;
    public final TokenType tokenType;
    public final int maxSizeKb;

    public FileToken(FileTokenModel fileTokenModel) {
        this.token = fileTokenModel.ConfigurationToken;
        this.tokenType = TokenType.get(fileTokenModel.TokenType);
        this.maxSizeKb = fileTokenModel.MaxSizeKb;
    }
}
