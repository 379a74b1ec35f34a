package com.tallatix.android.common.net.converter;

import d.ba;

import f.e_2;
import f.v;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Every response body handled through this factory is turned into a plain String, whatever type
 * the caller declares.
 */
public class StringConverterFactory extends e_2.a_2 {

    public static StringConverterFactory create(){
        return new StringConverterFactory();
    }

    @Override
    public e_2<ba, ?> a(Type type, Annotation[] annotations, v retrofit) {

        // Type, annotations and the retrofit argument are ignored, so the same converter is
        // returned for every request.
        return new StringResponseConverter();
    }
    final class StringResponseConverter implements e_2<ba, String>{

        @Override
        public String a(ba value) throws IOException {
            BufferedReader reader=new BufferedReader(new InputStreamReader(value.d()));
            StringBuilder sb=new    StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body comes back joined into one
            // line with no separators.
            while ((line=reader.readLine())!=null){
                sb.append(line);
            }
            return sb.toString();
        }
    }
}
