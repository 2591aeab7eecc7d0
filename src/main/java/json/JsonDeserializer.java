/*
 * Wraps one shared Jackson ObjectMapper, built once when the class loads, behind instance methods,
 * so any number of JsonDeserializer objects use the same mapper. On reading, parse and binding
 * failures become JsonFormatException and reader I/O failures become JsonException; on writing,
 * failures become JsonException. deserialize and serialize are plain aliases of fromJson and
 * toJson.
 */
package json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Reads and writes the app's models as JSON over Jackson. The keys are the field names as
 * declared (getters are not used), null fields are left out, and keys the class does not
 * declare are skipped.
 */
public final class JsonDeserializer {

    /**
     * Hiding every accessor first and then showing fields of any visibility makes fields the only
     * properties; reversing the two calls would hide fields again. Key matching ignores case, so a
     * key "Name" fills a field called name.
     */
    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .visibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .build();

    public <T> T fromJson(Class<T> clazz, String json) {
        try {
            // A null text returns null instead of reaching Jackson.
            return json == null ? null : MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new JsonFormatException(e);
        }
    }

    public Object fromJson(Reader reader, Type type) {
        try {
            return MAPPER.readValue(reader, MAPPER.constructType(type));
        } catch (JsonProcessingException e) {
            throw new JsonFormatException(e);
        } catch (IOException e) {
            throw new JsonException(e);
        }
    }

    public <T> T deserialize(Class<T> clazz, String json) {
        return fromJson(clazz, json);
    }

    public String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new JsonException(e);
        }
    }

    public String serialize(Object object) {
        return toJson(object);
    }

    public JsonNode toTree(Object object) {
        // There is no catch here, so a conversion failure reaches the caller as Jackson's own
        // unchecked exception, not as JsonException.
        return MAPPER.valueToTree(object);
    }

    public <T> T fromTree(Class<T> clazz, JsonNode tree) {
        try {
            return MAPPER.treeToValue(tree, clazz);
        } catch (JsonProcessingException e) {
            throw new JsonFormatException(e);
        }
    }
}
