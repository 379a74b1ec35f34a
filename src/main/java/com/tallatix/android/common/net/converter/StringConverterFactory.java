/*
 * Retrofit converter factory that turns every response body into a String, whatever return type
 * the call declares.
 */
package com.tallatix.android.common.net.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create(){
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // The type is never checked, so wherever this factory is consulted first it claims every
        // response.
        return new StringResponseConverter();
    }
    final class StringResponseConverter implements Converter<ResponseBody, String>{

        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
            // No charset is given, so the bytes are decoded with the platform default.
            BufferedReader reader=new BufferedReader(new InputStreamReader(value.byteStream()));
            StringBuilder sb=new    StringBuilder();
            String line;
            // readLine drops the line breaks and nothing is added between lines, so a body "a\nb"
            // becomes "ab".
            while ((line=reader.readLine())!=null){
                sb.append(line);
            }
            return sb.toString();
            } finally {
                value.close();
            }
        }
    }
}
