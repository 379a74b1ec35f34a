/*
 * Runs a minimal HTTP server for as long as the screen exists. onCreate opens a server socket and
 * shows its address. A background thread accepts connections and gives each one its own thread,
 * which parses a single request in handle. Methods other than POST and PUT get the upload page. A
 * POST or PUT body is taken either from the first multipart part that has a filename or as raw
 * bytes named by a name= query, then written to the import folder. The UI thread adds the saved
 * file to the shelf and lists it, and onDestroy closes the server and every open client socket so
 * all threads end.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi transfer: while open, a tiny HTTP receiver on this device takes a .txt file uploaded from a
 * computer's browser (or curl -F file=@book.txt http://address/), saves it and puts it on the shelf.
 */
public class ComputerImportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the preferred port; openServer falls back to any free port when it is taken.
     */
    static final int PORT = 8090;
    /**
     * This is 50 MiB, or 52,428,800 bytes. The whole body is buffered in memory, so this limit
     * caps the allocation per request.
     */
    private static final int MAX_UPLOAD = 50 * 1024 * 1024;

    private ServerSocket serverSocket;
    private TextView addressView;
    private TextView receivedView;
    private final List<String> received = new ArrayList<String>();
    /**
     * Client threads change this list and onDestroy reads it, so it is a synchronized list.
     * Iterating over it still needs the explicit lock taken in onDestroy.
     */
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.computer_import_layout);
        addressView = (TextView) findViewById(R.id.computer_import_layout_tv_address);
        receivedView = (TextView) findViewById(R.id.computer_import_layout_tv_received);
        findViewById(R.id.computer_import_layout_back).setOnClickListener(this);
        try {
            serverSocket = openServer();
            // The address shows the socket's actual port, which differs from PORT after a
            // fallback.
            addressView.setText("http://" + deviceAddress() + ":" + serverSocket.getLocalPort() + "/");
            // accept blocks, so the loop must run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "wifi-import").start();
        } catch (IOException e) {
            // Reached only when even the fallback port cannot be opened. No accept thread is
            // started then.
            addressView.setText(R.string.computer_import_failed);
        }
    }

    private static ServerSocket openServer() throws IOException {
        try {
            return new ServerSocket(PORT);
        } catch (IOException e) {
            // Port 0 lets the system choose any free port.
            return new ServerSocket(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (serverSocket != null) {
                // Closing the server makes the blocked accept throw; acceptLoop then sees isClosed
                // and ends.
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing each client ends any thread still blocked reading it. Holding the lock stops
        // client threads from removing entries during the loop.
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.computer_import_layout_back) {
            finish();
        }
    }

    /** The Wi-Fi address, else the first non-loopback IPv4 address, else 127.0.0.1. */
    private String deviceAddress() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An address of 0 is treated as "no Wi-Fi address", and the same happens when there is no
        // manager or no connection info.
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            // The first dotted part is in the lowest byte of the int, so the bytes are printed
            // from low to high.
            return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
        }
        try {
            // This fallback runs when Wi-Fi reports no address. It returns the first non-loopback
            // IPv4 address in the order the interfaces are listed.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                // Each connection is tracked so that onDestroy can close connections still in
                // progress.
                clients.add(socket);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(socket);
                        } catch (IOException e) {
                            // a broken connection
                        } finally {
                            // The socket is removed and closed however handle ends, so the list
                            // holds only live connections.
                            clients.remove(socket);
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "wifi-import-client").start();
            } catch (IOException e) {
                // closed in onDestroy, or a broken connection
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        // Bytes are read one at a time, so nothing past the headers is consumed before readFully
        // reads the body from the same stream.
        String requestLine = readLine(in);
        if (requestLine == null) {
            return;
        }
        // For "POST /?name=a.txt HTTP/1.1" this gives method POST and target /?name=a.txt. A
        // request line with no spaces leaves the target as /.
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        int contentLength = 0;
        String contentType = "";
        String line;
        // The headers end at the first empty line or at the end of the stream.
        while ((line = readLine(in)) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            // HTTP header names are case-insensitive, so they are lower-cased before they are
            // compared.
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-length")) {
                try {
                    contentLength = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // A length that cannot be parsed becomes -1, so the size check below rejects
                    // it.
                    contentLength = -1;
                }
            } else if (name.equals("content-type")) {
                contentType = value;
            }
        }
        // Any other method, such as a browser's GET, gets the upload page and no body is read.
        if (!method.equals("POST") && !method.equals("PUT")) {
            respond(out, 200, getString(R.string.computer_import_page));
            return;
        }
        // A missing Content-Length stays 0, so uploads without a length are refused with 413 along
        // with oversized ones.
        if (contentLength <= 0 || contentLength > MAX_UPLOAD) {
            respond(out, 413, getString(R.string.computer_import_bad_file));
            return;
        }
        // Reads exactly the declared length. If the connection ends early, the remaining bytes
        // stay zero.
        byte[] body = readFully(in, contentLength);
        String fileName;
        byte[] data;
        int boundaryAt = contentType.indexOf("boundary=");
        if (contentType.startsWith("multipart/form-data") && boundaryAt >= 0) {
            // 9 is the length of "boundary=". Quotes are removed, so boundary="abc" and
            // boundary=abc both give abc.
            String boundary = contentType.substring(boundaryAt + 9).replace("\"", "");
            Object[] part = firstFilePart(body, boundary);
            if (part == null) {
                respond(out, 400, getString(R.string.computer_import_bad_file));
                return;
            }
            fileName = (String) part[0];
            data = (byte[]) part[1];
        } else {
            // For a raw upload, everything after name= in the target is URL-decoded, so
            // /?name=My%20Book.txt gives My Book.txt. Without name= the name is empty and fails
            // the .txt check below.
            int q = target.indexOf("name=");
            fileName = q >= 0 ? URLDecoder.decode(target.substring(q + 5), "UTF-8") : "";
            data = body;
        }
        // Only the last path segment is kept, so a/b/book.txt is stored as book.txt directly
        // inside the import folder.
        fileName = new File(fileName).getName();
        // The extension check ignores case, so BOOK.TXT passes, and an empty body is refused.
        if (!fileName.toLowerCase().endsWith(".txt") || data.length == 0) {
            respond(out, 400, getString(R.string.computer_import_bad_file));
            return;
        }
        // The file is written on the client thread; only the shelf update needs the UI thread.
        final File saved = save(fileName, data);
        // The shelf and the received list live in views, so they are changed on the main thread.
        // The response below is sent without waiting for that.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onReceived(saved);
            }
        });
        respond(out, 200, getString(R.string.computer_import_done, fileName));
    }

    private static File save(String fileName, byte[] data) throws IOException {
        File dir = new File(AppConstants.SD_BASE_DIR + "import/");
        // mkdirs returns false when the folder already exists, and its result is not needed here.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // FileOutputStream truncates the file, so a second upload with the same name replaces the
        // first.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        return file;
    }

    private void onReceived(File file) {
        List<BookInfo> books = new ArrayList<BookInfo>();
        books.add(SearchActivity.toBook(file));
        TDMainActivity.instance.getBookShelfPresenter().addBooks(books);
        received.add(file.getName());
        // Every name received while the screen is open is kept and the whole list is redrawn each
        // time, one name per line under the heading.
        StringBuilder text = new StringBuilder(getString(R.string.computer_import_received));
        for (String name : received) {
            text.append('\n').append(name);
        }
        receivedView.setText(text);
    }

    /** [file name, content] of the first part that carries a filename, or null. */
    private static Object[] firstFilePart(byte[] body, String boundary) throws IOException {
        // Each part starts with -- followed by the boundary. ISO-8859-1 maps each character to one
        // byte, so the pattern matches the raw body bytes.
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // +2 skips the CRLF after the delimiter. With boundary xyz found at 0, the delimiter
            // is 5 bytes long and the part headers start at 7.
            int headerStart = start + delimiter.length + 2;
            // The blank line ends the part headers, and the content begins 4 bytes after it.
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
            if (headerEnd < 0) {
                return null;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
            // The content ends before the CRLF that comes ahead of the next delimiter, so that
            // CRLF is not written to the file.
            int next = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), headerEnd + 4);
            if (next < 0) {
                return null;
            }
            // 10 is the length of filename=". Parts without a filename, such as plain form fields,
            // are skipped.
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0) {
                int nameEnd = headers.indexOf('"', nameAt + 10);
                if (nameEnd < 0) {
                    return null;
                }
                String name = headers.substring(nameAt + 10, nameEnd);
                // The content length is next minus headerEnd minus 4, which is the bytes between
                // the blank line and the closing CRLF.
                byte[] data = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                return new Object[]{name, data};
            }
            // next + 2 points at the -- of the following delimiter, which the next pass treats as
            // the start of a new part.
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        // This is a plain byte-by-byte search. It returns -1 when there is no match or the pattern
        // is longer than what remains after from.
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // A line stops at LF and every CR is dropped, so both CRLF and a bare LF end a line.
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        // Returns null only when the stream ends before any byte is read; a last line without an
        // LF is still returned.
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return data;
    }

    /**
     * Content-Length counts UTF-8 bytes rather than characters, so multi-byte page text is sized
     * correctly.
     */
    private static void respond(OutputStream out, int status, String html) throws IOException {
        byte[] body = ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                .getBytes("UTF-8");
        // Every status other than 200 gets the reason Error. Connection: close matches the socket
        // being closed after this one response.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
