/*
 * Retrofit converter factory that writes request objects as UTF-8 XML and reads responses as XML,
 * first AES-decrypting bodies whose content subtype is "plain". Each call to responseBodyConverter
 * derives a fresh key from a random UUID, stores it in the shared field and hands it to the new
 * response converter. Request converters receive whatever the field holds when they are created,
 * which is null before any response converter exists. Decrypt and parse failures on the response
 * side are logged and end in a null result rather than an exception.
 */
package com.chinamobile.mcloud.mcsapi.converters;

import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DecryptRawConverterFactory extends Converter.Factory {
    private static final String TAG = "DecryptRawConverterFactory";

    /**
     * One Persister instance is shared by every converter this factory creates.
     */
    private final Serializer serializer = new Persister();
    /**
     * Overwritten each time a response converter is made, so earlier converters keep their own
     * copy.
     */
    private String clientkeyEncrypt;

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return new DecryptRawRequestConverter<Object>(serializer,clientkeyEncrypt);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        String clientkey = UUID.randomUUID().toString();
        // A UUID string has dashes at indexes 8, 13, 18 and 23, so this joins the fourth four-hex
        // group with the last twelve hex digits into a 16-character key, e.g.
        // "...-a1b2-c3d4e5f6a7b8" gives "a1b2c3d4e5f6a7b8".
        clientkeyEncrypt = clientkey.substring(19,23) + clientkey.substring(24);
        DecryptRawResponseConverter<Object> converter = new DecryptRawResponseConverter<>(serializer,clientkeyEncrypt);
        // Stored so that convert can cast it to a Class for Simple XML; that unchecked cast
        // expects a plain class type.
        converter.type = type;
        return converter;
    }


    static class DecryptRawResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Serializer serializer;
        private String clientkeyEncrypt;
        private Type type;
        public DecryptRawResponseConverter(Serializer serializer,String clientkeyEncrypt) {
            this.serializer = serializer;
            this.clientkeyEncrypt = clientkeyEncrypt;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            if (value == null){
                return null;
            }
            // The whole body is read into a string so it can be decrypted before parsing.
            String contentStr = value.string();
            // Only a "plain" subtype such as text/plain is treated as encrypted; XML bodies go
            // straight to the parser.
            if (value.contentType() != null && "plain".equalsIgnoreCase(value.contentType().subtype())) {//再解密下
                try {
                    contentStr = DecodeUtil.decryptAES(contentStr, clientkeyEncrypt);
                } catch (Exception e) {
                    // On a decrypt failure the undecrypted text is passed on to the XML parser
                    // unchanged.
                    LogWrapper.w("DecryptRawConverterFactory", "DecryptRawResponseConverter convert Decrypt errpr",e);
                }
            }
            T result = null;
            try {
                result = serializer.read((Class<? extends T>) type, contentStr);
            } catch (Exception e) {
                // Parse failures are logged and the method returns null instead of throwing, so
                // callers get a null body.
                LogWrapper.w(TAG, "DecryptRawResponseConverter convert xml errpr",e);
            }
            return result;
        }
    }

    /**
     * Serializes the request object to XML; the stored key is not used by convert, so the body is
     * sent as plain XML.
     */
    static class DecryptRawRequestConverter<T> implements Converter<T,RequestBody>{

        private static final MediaType MEDIA_TYPE = MediaType.get("application/xml; charset=UTF-8");
        private static final String CHARSET = "UTF-8";
        private final Serializer serializer;
        private final String clientkeyEncrypt;
        public DecryptRawRequestConverter(Serializer serializer,String clientkeyEncrypt) {
            this.serializer = serializer;
            this.clientkeyEncrypt = clientkeyEncrypt;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            try {
                // Writes into an in-memory okio Buffer; the flush moves the writer's pending
                // characters into it before the bytes are read out.
                OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), CHARSET);
                serializer.write(value, writer);
                //需要增加后续加密处理有待确认
                writer.flush();

            } catch (RuntimeException e) {
                throw e;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
