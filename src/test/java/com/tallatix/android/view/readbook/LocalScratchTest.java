package com.tallatix.android.view.readbook;

import android.os.Environment;
import com.tallatix.android.AppTestBase;
import org.junit.Test;
import java.io.File;
import java.io.FileOutputStream;

public class LocalScratchTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "novels");
        dir.mkdirs();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3000; i++) sb.append("第").append(i).append("行 本地书的文字。\n");
        try (FileOutputStream o = new FileOutputStream(new File(dir, "本地书.txt"))) { o.write(sb.toString().getBytes("UTF-8")); }
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("localReading");
        device.waitFor(800);
        System.out.println(device.screen());
        device.item("file_search_layout_lv", 0);
        device.tap("file_search_layout_btn_import");
        device.waitFor(500);
        System.out.println(device.screen());
        device.item("bookshelf_activity_main_layout_gridView", 0);
        device.waitFor(500);
        System.out.println(device.screen());
        device.tap("mybook_next"); device.tap("mybook_next");
        device.tap("mybook_center");
        System.out.println(device.screen());
        device.tap("mybook_menu_bookmark");
        device.tap("mybook_menu_catalog");
        device.waitFor(300);
        System.out.println(device.screen());
        device.back();
        device.back();
        device.waitFor(300);
        System.out.println(device.screen());
        device.item("bookshelf_activity_main_layout_gridView", 0);
        device.waitFor(300);
        System.out.println(device.screen());
    }
}
