/*
 * Stand-in for the company's server that the payment history report (CritHistoryReportActivity)
 * talks to. It holds the users, flow types and payment records of a data file (see
 * server-records.txt beside it) and speaks plain HTTP on 127.0.0.1, on a free port, at the paths
 * that Constants builds under the system URL:
 *   /check_connection                 -> 200
 *   /login (username, password form)  -> logs the user in: a session cookie
 *   /crit_history?ver=V               -> the months that have records, "MM/yyyy", in a Dates block
 *                                        of CRLF lines (no block when there are none)
 *   /crit_history?ver=V&date=MM/yyyy  -> that month's records, each element named by its number
 *   /refund_types?ver=V               -> the flow types, each element named by its link
 * Without a logged-in session, the history and flow type requests get a <script> page that sends
 * the browser to the login. It speaks no TLS: an https request is refused at once.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class CompanyServer {

    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final Map<String, String> flowTypes = new LinkedHashMap<String, String>();
    private final List<String[]> records = new ArrayList<String[]>();
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final ServerSocket socket;

    /**
     * Reads the data file (tab-separated lines, '#' starts a comment) and starts serving.
     *   user      TAB  name  password
     *   flowtype  TAB  link  name
     *   record    TAB  user  number  date (dd/MM/yyyy)  flow type link  description  amount  paid (1/0)  approved (1/0)
     */
    public static CompanyServer start(String file) throws IOException {
        return new CompanyServer(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
    }

    private CompanyServer(List<String> lines) throws IOException {
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                passwords.put(f[1], f[2]);
            } else if (f[0].equals("flowtype")) {
                flowTypes.put(f[1], f[2]);
            } else if (f[0].equals("record")) {
                records.add(f);
            }
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "CompanyServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** The system URL that reaches this server. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The name and password of the data file's first user. */
    public String[] firstUser() {
        Map.Entry<String, String> user = passwords.entrySet().iterator().next();
        return new String[] { user.getKey(), user.getValue() };
    }

    /** The requests served so far, as path and query. */
    public List<String> received() {
        return new ArrayList<String>(received);
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread serve = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "CompanyServer-request");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first == 0x16) {
                client.close(); // a TLS handshake: this server has no https
                return;
            }
            String head = (char) first + readHead(in);
            String[] lines = head.split("\r\n");
            String target = lines[0].split(" ")[1];
            String cookie = "";
            int length = 0;
            for (String line : lines) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                } else if (lower.startsWith("cookie:")) {
                    cookie = line.substring(7);
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length;) {
                n += in.read(body, n, length - n);
            }
            received.add(target);
            String path = target.split("\\?")[0];
            Map<String, String> form = decode(target.contains("?") ? target.split("\\?", 2)[1] : "");
            form.putAll(decode(new String(body, StandardCharsets.UTF_8)));
            String user = sessions.get(session(cookie));
            String setCookie = null;
            int status = 200;
            String answer;
            if (path.equals("/check_connection")) {
                answer = "OK";
            } else if (path.equals("/login")) {
                String name = form.get("username");
                if (name != null && form.get("password") != null && form.get("password").equals(passwords.get(name))) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, name);
                    setCookie = "session=" + token + "; Path=/";
                    answer = "<Login>OK</Login>";
                } else {
                    answer = "<script>alert('Wrong username or password');</script>";
                }
            } else if ((path.equals("/crit_history") || path.equals("/refund_types")) && user == null) {
                answer = "<html><script>window.location.href='/login';</script></html>";
            } else if (path.equals("/crit_history") && form.get("date") == null) {
                answer = dates(user);
            } else if (path.equals("/crit_history")) {
                answer = history(user, form.get("date"));
            } else if (path.equals("/refund_types")) {
                answer = flowTypes();
            } else {
                status = 404;
                answer = "Not found";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: text/xml; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + (setCookie != null ? "Set-Cookie: " + setCookie + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
            client.close();
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (true) {
            int c = in.read();
            if (c == -1) {
                throw new IOException("request cut short");
            }
            head.write(c);
            String text = head.toString("ISO-8859-1");
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
    }

    private static Map<String, String> decode(String query) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String session(String cookie) {
        for (String part : cookie.split(";")) {
            if (part.trim().startsWith("session=")) {
                return part.trim().substring("session=".length());
            }
        }
        return "";
    }

    /** "MM/yyyy" of a record's date "dd/MM/yyyy". */
    private static String month(String[] record) {
        return record[3].substring(3);
    }

    private String dates(String user) {
        TreeSet<String> months = new TreeSet<String>(); // newest first, by "yyyyMM"
        for (String[] record : records) {
            if (record[1].equals(user)) {
                String month = month(record);
                months.add(month.substring(3) + month.substring(0, 2));
            }
        }
        StringBuilder answer = new StringBuilder("<CritHistory>\r\n");
        if (!months.isEmpty()) {
            answer.append("<Dates>\r\n");
            for (String month : months.descendingSet()) {
                answer.append("<Date>").append(month.substring(4)).append('/').append(month.substring(0, 4)).append("</Date>\r\n");
            }
            answer.append("</Dates>\r\n");
        }
        return answer.append("</CritHistory>").toString();
    }

    private String history(String user, String date) {
        StringBuilder answer = new StringBuilder("<History>\r\n");
        for (String[] r : records) {
            if (r[1].equals(user) && month(r).equals(date)) {
                answer.append('<').append(r[2]).append('>')
                        .append("<Date>").append(r[3]).append("</Date>")
                        .append("<FlowType>").append(escape(flowTypes.get(r[4]))).append("</FlowType>")
                        .append("<Description>").append(escape(r[5])).append("</Description>")
                        .append("<Amount>").append(r[6]).append("</Amount>")
                        .append("<Paid>").append(r[7]).append("</Paid>")
                        .append("<Approved>").append(r[8]).append("</Approved>")
                        .append("</").append(r[2]).append(">\r\n");
            }
        }
        return answer.append("</History>").toString();
    }

    private String flowTypes() {
        StringBuilder answer = new StringBuilder("<RefundTypes>\r\n");
        for (Map.Entry<String, String> type : flowTypes.entrySet()) {
            answer.append('<').append(type.getKey()).append('>').append(escape(type.getValue()))
                    .append("</").append(type.getKey()).append(">\r\n");
        }
        return answer.append("</RefundTypes>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
