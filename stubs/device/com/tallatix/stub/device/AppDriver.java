/*
 * The start harness (stand-in for the device): starts the server stand-in, launches the app under
 * Robolectric, then reads one user action a line from standard input and answers on standard
 * output (the actions are listed in the README). Run by run-app.sh through JUnitCore (its name keeps surefire from running it as a test).
 */
package com.tallatix.stub.device;

import com.tallatix.stub.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppDriver {

    @Test
    public void run() throws Exception {
        HttpServer server = StubServer.start(18080);
        try {
            Device device = new Device();
            device.launch();
            System.out.println("READY " + device.top().getClass().getName());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty())
                    continue;
                if (line.equals("quit"))
                    break;
                try {
                    System.out.println(run(device, line));
                } catch (Throwable e) {
                    System.out.println("ERR " + e);
                }
                System.out.flush();
            }
        } finally {
            server.stop(0);
        }
    }

    private static String run(Device device, String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (w[0]) {
            case "tap": device.tap(w[1]); break;
            case "longtap": device.longTap(w[1]); break;
            case "item": device.item(w[1], Integer.parseInt(w[2])); break;
            case "type": device.type(w[1], w.length < 3 ? "" : line.substring(line.indexOf(w[1]) + w[1].length() + 1)); break;
            case "longitem": device.longItem(w[1], Integer.parseInt(w[2])); break;
            case "tapin": device.tapIn(w[1], Integer.parseInt(w[2]), w[3]); break;
            case "taptext": device.tapText(rest); break;
            case "tapat": device.tapAt(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
            case "scroll": device.scroll(w[1], w[2].equals("end") ? -1 : Integer.parseInt(w[2])); break;
            case "drag":
                if (w.length == 3)
                    device.slide(w[1], Integer.parseInt(w[2]));
                else if (w.length == 4)
                    device.dragOnto(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                else
                    device.drag(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                break;
            case "swipe": device.swipe(w[1], w[2], w.length > 3 ? Integer.parseInt(w[3]) : 0); break;
            case "restart": device.restart(); break;
            case "home": device.home(); break;
            case "return": device.returnToApp(); break;
            case "network": device.network(w[1].equals("on")); break;
            case "later": device.later(Integer.parseInt(w[1])); break;
            case "put": return "PUT " + device.put(w[1], w.length > 2 ? w[2] : "");
            case "open": device.openFile(rest); break;
            case "pick": device.pick(rest); break;
            case "pushnote": device.pushNotice(rest); break;
            case "notification": device.notification(Integer.parseInt(w[1])); break;
            case "back": device.back(); break;
            case "link": device.link(rest); break;
            case "js": return "OK " + device.js(w[1], Arrays.copyOfRange(w, 2, w.length));
            case "push": device.push(rest); break;
            case "wait": device.waitFor(Long.parseLong(w[1])); break;
            case "screen": return device.screen();
            case "shot": return "SHOT " + device.shot(w[1]);
            default: return "ERR unknown command: " + w[0];
        }
        return "OK " + (device.top() == null ? "no activity" : device.top().getClass().getSimpleName());
    }
}
