/*
 * Checks the two ways a text file reaches the shelf: the local search screen opened from the
 * bottom menu, and the Wi-Fi transfer screen, which shows an address that accepts an HTTP upload.
 * book() writes a numbered UTF-8 text file in the temporary folder and has device place it on the
 * device's storage. upload() builds a multipart body by hand over HttpURLConnection and posts it
 * to the shown address. Each test ends by reading the shelf grid's first item, the database or the
 * screen's text views.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.stub.device.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Local import and Wi-Fi transfer: text files reach the shelf. */
public class ImportJobsTest extends AppTestBase {
    /**
     * Id name of the shelf grid, the same name ShelfTestBase uses.
     */
    static final String GRID = "bookshelf_activity_main_layout_gridView";

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The user's text file of numbered lines, made in tmp and put on the device's storage into dir. */
    public static File book(Device device, TemporaryFolder tmp, String dir, String name, int lines) throws Exception {
        // newFile throws if the name already exists in this test's folder, so each name can be
        // used only once per test.
        File f = tmp.newFile(name);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines; i++)
            text.append("第").append(i).append("行，本地书的文字。\n");
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        // The returned File is the copy on the device, and its path is the one the shelf later
        // stores.
        return device.put(f.getPath(), dir);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private BookInfo shelfItem(int position) {
        // getItemAtPosition reads the adapter's item, not a drawn cell.
        return (BookInfo) ((AdapterView<?>) device.find(GRID)).getItemAtPosition(position);
    }

    @Test
    public void localImportListsTheTextFilesAndShelvesTheChosenOne() throws Exception {
        // The two files sit in two directories, and the status line is expected to count both.
        File chosen = book(device, tmp, "novels", "远山.txt", 50);
        book(device, tmp, "notes", "杂记.txt", 5);
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("localReading");
        device.waitFor(500);
        assertEquals("共找到2个txt文件", text("file_search_layout_tv_status"));
        AdapterView<?> list = (AdapterView<?>) device.find("file_search_layout_lv");
        // Either order of the two rows is accepted, so the chosen file's row is picked by the
        // start of its label.
        int pos = list.getItemAtPosition(0).toString().startsWith("远山.txt") ? 0 : 1;
        device.item("file_search_layout_lv", pos);
        device.tap("file_search_layout_btn_import");

        // After the import the main screen is back on top, with the new book as the first grid
        // item.
        assertTrue(device.top() instanceof TDMainActivity);
        BookInfo book = shelfItem(0);
        assertEquals("远山.txt", book.getBookName());
        assertEquals(chosen.getPath(), book.getBookPath());
        // A local book has no cover picture URL.
        assertNull(book.getBookCoverPicUrl());
        // The book is also stored, and is found again by its path.
        assertNotNull(new BookShelfDao().queryBookByPath(chosen.getPath()));
    }

    @Test
    public void importWithNothingTickedStaysOnTheList() throws Exception {
        book(device, tmp, "novels", "远山.txt", 5);
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("localReading");
        device.waitFor(500);
        // Importing with no row ticked shows a toast and keeps SearchActivity on top.
        device.tap("file_search_layout_btn_import");
        assertEquals("请先选择要导入的书", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof SearchActivity);
    }

    private HttpURLConnection upload(String address, String fileName, String content) throws Exception {
        // The same boundary string opens the part and, with a trailing "--", closes the body.
        String boundary = "xyz123";
        // The numeric host in the shown address is replaced with loopback while its port and path
        // are kept, so the test can reach the server directly.
        HttpURLConnection http = (HttpURLConnection) new URL(address.replaceFirst("//[0-9.]+:", "//127.0.0.1:"))
                .openConnection();
        http.setDoOutput(true);
        // The read timeout of 5000 ms stops the test hanging if the server never answers.
        http.setReadTimeout(5000);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing the stream ends the body. HttpURLConnection sends the request and reads the
        // reply when the caller asks for the response code.
        try (OutputStream out = http.getOutputStream()) {
            // The single part is named "file" and carries the given filename and a text/plain
            // type.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return http;
    }

    @Test
    public void wifiTransferShowsTheAddressAndShelvesAnUploadedFile() throws Exception {
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("Wifi");
        String address = text("computer_import_layout_tv_address");
        // The address is passed as the message, so a failure shows it. It must be http with a
        // numeric host, a port and a trailing slash.
        assertTrue(address, address.matches("http://[0-9.]+:\\d+/"));
        // A browser's spare connection that sends nothing does not hold the upload up.
        try (java.net.Socket idle = new java.net.Socket("127.0.0.1", new URL(address).getPort())) {
            // The upload has to finish with 200 while the idle socket is still open inside the try
            // block.
            assertEquals(200, upload(address, "传来的书.txt", "第一章 从电脑来").getResponseCode());
        }
        device.waitFor(300);
        // The screen's received list names the uploaded file.
        assertTrue(text("computer_import_layout_tv_received").contains("传来的书.txt"));

        // Back on the shelf, the uploaded file is the first book, and its stored path points to a
        // file that exists.
        device.back();
        BookInfo book = shelfItem(0);
        assertEquals("传来的书.txt", book.getBookName());
        assertTrue(new File(book.getBookPath()).exists());
    }

    @Test
    public void wifiTransferRefusesAFileThatIsNotText() throws Exception {
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("Wifi");
        // A .jpg name is refused with status 400.
        assertEquals(400, upload(text("computer_import_layout_tv_address"), "封面.jpg", "JFIF").getResponseCode());
        device.waitFor(300);
        // Nothing is listed as received for the refused file.
        assertEquals("", text("computer_import_layout_tv_received"));
    }
}
