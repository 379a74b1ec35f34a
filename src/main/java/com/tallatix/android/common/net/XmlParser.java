/*
 * Reads a saved chapter directory with a pull parser into the given BookDirectoryList. Status and
 * message come from the first child, and one BookDirectoryInfo is built for each element of the
 * second. The list is filled only after the whole file has parsed, so any I/O or parse error
 * leaves it untouched and returns null. The stream is closed in every case.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.ResponseInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a kept directory file: root tadu, a first child with the response (status, message), then
 * a second child with one element per chapter (bookId, chapterNum, chapterName, chapterID, ...).
 */
public class XmlParser {

    /** Fills and returns list, or returns null when the file can't be read. */
    public static BookDirectoryList readDirectoryFile(BookDirectoryList list, String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new InputStreamReader(in, "UTF-8"));
            parser.nextTag();
            // Throws when the root is not tadu, so such a file ends in the catch and returns null.
            parser.require(XmlPullParser.START_TAG, null, "tadu");
            parser.nextTag();
            ResponseInfo respInfo = new ResponseInfo();
            // nextText leaves the parser on each field's end tag, so the next nextTag moves to the
            // following field; END_TAG here is the block's own closing tag. Unknown names are read
            // and dropped.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                String name = parser.getName();
                String value = parser.nextText().trim();
                if (name.equals("status")) {
                    // A non-numeric status throws NumberFormatException and fails the whole file.
                    respInfo.setStatus(Integer.parseInt(value));
                } else if (name.equals("message")) {
                    respInfo.setMessage(value);
                }
            }
            // Steps from the response block's end to the chapter list's start tag.
            parser.nextTag();
            List<BookDirectoryInfo> chapters = new ArrayList<BookDirectoryInfo>();
            // The outer loop opens one chapter element per pass, and the inner loop reads its leaf
            // fields. Only chapterNum, chapterName and chapterID are kept, so bookId and the rest
            // are skipped.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                BookDirectoryInfo info = new BookDirectoryInfo();
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    String value = parser.nextText().trim();
                    if (name.equals("chapterNum")) {
                        info.setChapterNum(Integer.parseInt(value));
                    } else if (name.equals("chapterName")) {
                        info.setChapterName(value);
                    } else if (name.equals("chapterID")) {
                        info.setChapterID(value);
                    }
                }
                chapters.add(info);
            }
            list.setRespInfo(respInfo);
            list.setList(chapters);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
