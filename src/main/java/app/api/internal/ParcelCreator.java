package app.api.internal;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public final class ParcelCreator implements Parcelable.Creator
{
	public final int kind;
	
	public static final ParcelCreator API_METADATA_CREATOR= new ParcelCreator(0);
	
	public ParcelCreator(int kind)
	{
		this.kind= kind;
	}
	
	@Override
	public final Object[] newArray(int size)
	{
		switch (this.kind)
		{
			case 0:
				return new ApiMetadata[size];
			case 1:
				return new ComplianceOptions[size];
			case 2:
				return new Scope[size];

		default:
			return new Status[size];
		}
	}

	@Override
	public final Object createFromParcel(Parcel source)
	{
		switch (this.kind)
		{
			case 0:
			{
				ApiMetadata metadata;
				final int position = source.dataPosition();

				// without the magic header the default metadata is used
				if(source.readInt() != -204102970)
				{
					source.setDataPosition(position - 4);
					metadata = ApiMetadata.p;
				}

				else
				{
					final int end = y6.g_2.e0(source);
					ComplianceOptions options = null;

					while(source.dataPosition() < end)
					{
						final int header = source.readInt();

						switch((char)header)
						{
							case '\u0001':
								options = (ComplianceOptions)y6.g_2.p(source, header, ComplianceOptions.CREATOR);
								break;

							default:
								y6.g_2.d0(source, header);
								break;
						}
					}

					y6.g_2.v(source, end);
					metadata = new ApiMetadata(options);
				}

				return metadata;
			}

			case 1:
			{
				boolean flag = true;
				int end = y6.g_2.e0(source);
				int first = 0, second = 0, third = 0;

				while(source.dataPosition() < end)
				{
					final int readInt2 =  source.readInt();

					switch((char)readInt2)
					{
						case (char)1:
							first =  y6.g_2.W(source, readInt2);
							continue;

						case (char)2:
							second =  y6.g_2.W(source, readInt2);
							continue;

						case (char)3:
							third =  y6.g_2.W(source, readInt2);
							continue;

						case (char)4:
							flag =  y6.g_2.U(source, readInt2);
							continue;

						default:
							y6.g_2.d0(source, readInt2);
							continue;
					}
				}

				y6.g_2.v(source, end);
				return new ComplianceOptions(first, second, third, flag);
			}

			case 2:
			{
				String scopeValue = null;

				int code = 0;
				final int end = y6.g_2.e0(source);

				while(source.dataPosition() < end)
				{
					final int readInt2 = source.readInt();

					switch((char)readInt2)
					{
						case '\u0001':
							code = y6.g_2.W(source, readInt2);
							continue;
						case '\u0002':
							scopeValue = y6.g_2.q(source, readInt2);
							continue;

						default:
							y6.g_2.d0(source, readInt2);
							continue;

					}
				}

				y6.g_2.v(source, end);
				return new Scope(scopeValue, code);
			}

			default:
			{
				final int end = y6.g_2.e0(source);
				ConnectionResult connectionResult = null;
				PendingIntent pendingIntent = null;
				int statusCode = 0;
				String message = null;

				while(source.dataPosition() < end)
				{
					final int header = source.readInt();

					switch((char)header)
					{
						case '\u0001':
							statusCode =  y6.g_2.W(source, header);
							break;

						case '\u0002':
							message = y6.g_2.q(source, header);
							break;

						case '\u0003':
							pendingIntent = (PendingIntent)y6.g_2.p(source, header, PendingIntent.CREATOR);
							break;

						case '\u0004':
							connectionResult = (ConnectionResult)y6.g_2.p(source, header, ConnectionResult.CREATOR);
							break;

						default:
							y6.g_2.d0(source, header);
							break;

					}
				}

				y6.g_2.v(source, end);
				return new Status(statusCode, message, pendingIntent, connectionResult);
			}
		}
	}
}
