// Stand-in for the app's wallpaper protocol server, which can't be had: a small working server on
// the loopback interface for the tests and the start command. It speaks the app's protocol (a POST
// of the JCE bytes of store.GameCenterRequest, answered with those of store.GameCenterResponse),
// decodes with the project's own structs (Image.*, store.*), and serves the pictures it lists from
// placeholder image files (standin/images, listed in standin/wallpapers.txt).
package standin;

import Image.CmdCheckSelfUpdateReq;
import Image.CmdCheckSelfUpdateRsp;
import Image.CmdFeedbackReq;
import Image.CmdFeedbackRsp;
import Image.CmdPraiseReq;
import Image.CmdPraiseRsp;
import Image.CmdReviewListReq;
import Image.CmdReviewListRsp;
import Image.CmdReviewReq;
import Image.CmdReviewRsp;
import Image.CmdStatReportReq;
import Image.CmdStatReportRsp;
import Image.CmdWallPaperListReq;
import Image.CmdWallPaperListRsp;
import Image.ImageCmd;
import Image.ImageRetCode;
import Image.ReviewInfo;
import Image.StatReportItem;
import Image.StatUserAction;
import Image.UserInfo;
import Image.WallPaperGroupInfo;
import Image.WallPaperInfo;
import Image.WallPaperUGCAbstract;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import store.GameCenterCmdResponse;
import store.GameCenterRequest;
import store.GameCenterResponse;
import store.GameCmdRspHead;

/**
 * The stand-in server. Start it, point the app at {@link #getProtocolUrl()} (the AppSettings key
 * "server_url"), and stop it when done. Its state (likes, reviews, feedback, stat reports, the
 * release table) lives in memory for as long as the instance does.
 */
public class WallpaperServer {

    /** Path the protocol POSTs go to. */
    public static final String PROTOCOL_PATH = "/image/m";

    /**
     * Pictures are served under /pictures/<full|preview|thumb>/<id>.<extension of its image file>,
     * so that each picture's URL ends in a file name of its own.
     */
    public static final String PICTURE_PATH = "/pictures/";

    /** Result codes of the answer head besides the ones in ImageRetCode. */
    public static final int RESULT_UNKNOWN_COMMAND = 1;
    public static final int RESULT_UNKNOWN_PICTURE = 101;

    /** Reviews per page of the review list. */
    public static final int REVIEW_PAGE_SIZE = 10;

    private static final String DATA_FILE = "/standin/wallpapers.txt";
    private static final String IMAGE_DIR = "/standin/images/";

    /**
     * A release in the self-update table: what the server offers to clients of a package whose
     * version code is lower.
     */
    public static class Release {
        public int versionCode;
        public String versionName = "";
        public boolean force;
        /** Seconds since the epoch. */
        public long publishTime;
        public String newFeature = "";
        public String apkMd5 = "";
        public String apkUrl = "";
        public long fileSize;
        public String popWindowTitle = "";
        public String popWindowContent = "";
    }

    /** One picture of the data file, with its live counts. */
    static class Picture {
        final int id;
        final String image;
        final String description;
        long praiseCount;
        /** The picture's reviews, oldest first. */
        final ArrayList<ReviewInfo> reviews = new ArrayList<ReviewInfo>();

        Picture(int id, String image, String description) {
            this.id = id;
            this.image = image;
            this.description = description;
        }
    }

    /** One dated group of the data file. */
    static class Group {
        final int id;
        final int dayOffset;
        final String description;
        final ArrayList<Picture> pictures = new ArrayList<Picture>();

        Group(int id, int dayOffset, String description) {
            this.id = id;
            this.dayOffset = dayOffset;
            this.description = description;
        }
    }

    private final ArrayList<Group> groups = new ArrayList<Group>();
    private final LinkedHashMap<Integer, Picture> pictures = new LinkedHashMap<Integer, Picture>();
    private final HashMap<String, Release> releases = new HashMap<String, Release>();
    private final ArrayList<CmdFeedbackReq> feedbacks = new ArrayList<CmdFeedbackReq>();
    private final ArrayList<StatReportItem> statItems = new ArrayList<StatReportItem>();
    private final ArrayList<StatUserAction> userActions = new ArrayList<StatUserAction>();
    private final ArrayList<Integer> commands = new ArrayList<Integer>();
    private long nextReviewId = 1;

    private HttpServer server;

    public WallpaperServer() {
        loadData();
    }

    /**
     * Binds to the loopback interface on a free port and starts serving.
     */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PROTOCOL_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleProtocol(exchange);
            }
        });
        server.createContext(PICTURE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handlePicture(exchange);
            }
        });
        server.start();
    }

    /**
     * Stops outside the lock: HttpServer.stop waits for the exchange in hand, whose handler may be
     * waiting for this lock.
     */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** For example http://127.0.0.1:40123 */
    public synchronized String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The URL the app posts its protocol requests to. */
    public String getProtocolUrl() {
        return getBaseUrl() + PROTOCOL_PATH;
    }

    /**
     * The URL of one of a picture's images; kind is "full", "preview" or "thumb".
     */
    public synchronized String getPictureUrl(int pictureId, String kind) {
        Picture picture = pictures.get(pictureId);
        return getBaseUrl() + PICTURE_PATH + kind + "/" + (picture != null ? fileName(picture) : String.valueOf(pictureId));
    }

    /** A picture's file name in its URLs: its id and the extension of its image file. */
    private static String fileName(Picture picture) {
        return picture.id + picture.image.substring(picture.image.lastIndexOf('.'));
    }

    /** Offers this release to clients of the package; null takes the offer back. */
    public synchronized void setRelease(String pkgName, Release release) {
        if (release == null) {
            releases.remove(pkgName);
        } else {
            releases.put(pkgName, release);
        }
    }

    /** The ids of the pictures in the data file, in list order. */
    public synchronized List<Integer> getPictureIds() {
        return new ArrayList<Integer>(pictures.keySet());
    }

    public synchronized long getPraiseCount(int pictureId) {
        Picture picture = pictures.get(pictureId);
        return picture != null ? picture.praiseCount : 0;
    }

    /** The picture's reviews, newest first. */
    public synchronized List<ReviewInfo> getReviews(int pictureId) {
        ArrayList<ReviewInfo> list = new ArrayList<ReviewInfo>();
        Picture picture = pictures.get(pictureId);
        if (picture != null) {
            for (int i = picture.reviews.size() - 1; i >= 0; i--) {
                list.add(picture.reviews.get(i));
            }
        }
        return list;
    }

    /** The feedback that arrived (command 2), in order. */
    public synchronized List<CmdFeedbackReq> getFeedbacks() {
        return new ArrayList<CmdFeedbackReq>(feedbacks);
    }

    /** The stat report items that arrived (command 60), in order. */
    public synchronized List<StatReportItem> getStatReportItems() {
        return new ArrayList<StatReportItem>(statItems);
    }

    /** The user actions decoded from the user-action items of the stat reports. */
    public synchronized List<StatUserAction> getUserActions() {
        return new ArrayList<StatUserAction>(userActions);
    }

    /** The command ids of every protocol request that arrived, in order. */
    public synchronized List<Integer> getReceivedCommands() {
        return new ArrayList<Integer>(commands);
    }

    // ---- protocol ----

    void handleProtocol(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes("UTF-8"));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            GameCenterResponse response = answer(body);
            send(exchange, 200, "application/octet-stream", encode(response));
        } finally {
            exchange.close();
        }
    }

    /**
     * Decodes the envelope, runs the command and wraps its answer. A request that does not decode
     * gets ImageRetCode._E_WALL_PAPER_INVALID_PARAM, an unknown command RESULT_UNKNOWN_COMMAND.
     */
    GameCenterResponse answer(byte[] body) {
        GameCenterCmdResponse cmdRsp = new GameCenterCmdResponse();
        cmdRsp.head = new GameCmdRspHead();
        cmdRsp.head.timestamp = (int) (System.currentTimeMillis() / 1000);
        GameCenterResponse response = new GameCenterResponse();
        response.cmdRsp = cmdRsp;

        GameCenterRequest request;
        try {
            request = decode(GameCenterRequest.class, body);
        } catch (RuntimeException e) {
            result(cmdRsp, ImageRetCode._E_WALL_PAPER_INVALID_PARAM, "bad request: " + e.getMessage());
            return response;
        }
        int cmdId = request.cmdReq.head.cmdId;
        String uid = request.cmdReq.head.authInfo != null ? request.cmdReq.head.authInfo.uid : null;
        synchronized (this) {
            commands.add(cmdId);
        }
        byte[] cmdBody = request.cmdReq.body != null ? request.cmdReq.body : new byte[0];
        try {
            JceStruct rsp;
            switch (cmdId) {
            case ImageCmd._CmdCheckSelfUpdate:
                rsp = checkSelfUpdate(decode(CmdCheckSelfUpdateReq.class, cmdBody));
                break;
            case ImageCmd._CmdFeedback:
                rsp = feedback(decode(CmdFeedbackReq.class, cmdBody));
                break;
            case ImageCmd._CmdWallPaperList:
                rsp = wallPaperList(decode(CmdWallPaperListReq.class, cmdBody), cmdRsp);
                break;
            case ImageCmd._CmdPraise:
                rsp = praise(decode(CmdPraiseReq.class, cmdBody), cmdRsp);
                break;
            case ImageCmd._CmdReview:
                rsp = review(decode(CmdReviewReq.class, cmdBody), uid, cmdRsp);
                break;
            case ImageCmd._CmdReviewList:
                rsp = reviewList(decode(CmdReviewListReq.class, cmdBody), cmdRsp);
                break;
            case ImageCmd._CmdStatReport:
                rsp = statReport(decode(CmdStatReportReq.class, cmdBody));
                break;
            default:
                result(cmdRsp, RESULT_UNKNOWN_COMMAND, "unknown command " + cmdId);
                return response;
            }
            if (rsp != null) {
                cmdRsp.body = encode(rsp);
            }
        } catch (RuntimeException e) {
            result(cmdRsp, ImageRetCode._E_WALL_PAPER_INVALID_PARAM, "bad command body: " + e.getMessage());
        }
        return response;
    }

    private static void result(GameCenterCmdResponse cmdRsp, int code, String desc) {
        cmdRsp.head.cmdResultId = code;
        cmdRsp.head.desc = desc;
    }

    synchronized CmdCheckSelfUpdateRsp checkSelfUpdate(CmdCheckSelfUpdateReq req) {
        CmdCheckSelfUpdateRsp rsp = new CmdCheckSelfUpdateRsp();
        Release release = releases.get(req.pkgName != null ? req.pkgName : "");
        if (release == null || release.versionCode <= req.versionCode) {
            rsp.ret = -1;
            return rsp;
        }
        rsp.ret = 0;
        rsp.versionCode = release.versionCode;
        rsp.versionName = release.versionName;
        rsp.force = (byte) (release.force ? 1 : 0);
        rsp.publishTime = release.publishTime;
        rsp.newFeature = release.newFeature;
        rsp.apkMd5 = release.apkMd5;
        rsp.apkUrl = release.apkUrl;
        rsp.fileSize = release.fileSize;
        rsp.popWindowTitle = release.popWindowTitle;
        rsp.popWindowContent = release.popWindowContent;
        return rsp;
    }

    synchronized CmdFeedbackRsp feedback(CmdFeedbackReq req) {
        feedbacks.add(req);
        CmdFeedbackRsp rsp = new CmdFeedbackRsp();
        rsp.tid = String.valueOf(feedbacks.size());
        return rsp;
    }

    /**
     * Pages count groups; page 1 holds the newest. A page past the end is empty.
     */
    synchronized CmdWallPaperListRsp wallPaperList(CmdWallPaperListReq req, GameCenterCmdResponse cmdRsp) {
        if (req.pageNo < 1 || req.pageSize < 1) {
            result(cmdRsp, ImageRetCode._E_WALL_PAPER_INVALID_PARAM, "bad page " + req.pageNo + "/" + req.pageSize);
            return null;
        }
        ArrayList<WallPaperGroupInfo> page = new ArrayList<WallPaperGroupInfo>();
        int from = (req.pageNo - 1) * req.pageSize;
        for (int i = from; i < groups.size() && i < from + req.pageSize; i++) {
            Group group = groups.get(i);
            ArrayList<WallPaperInfo> picList = new ArrayList<WallPaperInfo>();
            for (Picture picture : group.pictures) {
                picList.add(new WallPaperInfo(picture.id, getPictureUrl(picture.id, "full"),
                        getPictureUrl(picture.id, "preview"), getPictureUrl(picture.id, "thumb"),
                        picture.description, new WallPaperUGCAbstract(picture.praiseCount, picture.reviews.size())));
            }
            page.add(new WallPaperGroupInfo(group.id, dayStartSeconds(group.dayOffset), group.description, picList));
        }
        CmdWallPaperListRsp rsp = new CmdWallPaperListRsp();
        rsp.picGroupList = page;
        rsp.totalRecords = groups.size();
        rsp.totalPages = (groups.size() + req.pageSize - 1) / req.pageSize;
        return rsp;
    }

    synchronized CmdPraiseRsp praise(CmdPraiseReq req, GameCenterCmdResponse cmdRsp) {
        Picture picture = pictures.get(req.picId);
        if (picture == null) {
            result(cmdRsp, RESULT_UNKNOWN_PICTURE, "unknown picture " + req.picId);
            return null;
        }
        picture.praiseCount++;
        CmdPraiseRsp rsp = new CmdPraiseRsp();
        rsp.praiseCnt = picture.praiseCount;
        return rsp;
    }

    synchronized CmdReviewRsp review(CmdReviewReq req, String uid, GameCenterCmdResponse cmdRsp) {
        Picture picture = pictures.get(req.picId);
        if (picture == null) {
            result(cmdRsp, RESULT_UNKNOWN_PICTURE, "unknown picture " + req.picId);
            return null;
        }
        ReviewInfo review = new ReviewInfo();
        review.reviewId = nextReviewId++;
        review.content = req.content;
        review.reviewTime = (int) (System.currentTimeMillis() / 1000);
        review.user = new UserInfo(uid != null ? uid : "");
        picture.reviews.add(review);

        CmdReviewRsp rsp = new CmdReviewRsp();
        rsp.reviewId = review.reviewId;
        rsp.content = review.content;
        rsp.reviewCnt = picture.reviews.size();
        return rsp;
    }

    /**
     * Newest first, REVIEW_PAGE_SIZE at a time. contextData is the id of the last review handed
     * out; the next page holds the older ones. "" asks for the first page and, in the answer,
     * means there are no more.
     */
    synchronized CmdReviewListRsp reviewList(CmdReviewListReq req, GameCenterCmdResponse cmdRsp) {
        Picture picture = pictures.get(req.picId);
        if (picture == null) {
            result(cmdRsp, RESULT_UNKNOWN_PICTURE, "unknown picture " + req.picId);
            return null;
        }
        long before = Long.MAX_VALUE;
        if (req.contextData != null && req.contextData.length() > 0) {
            before = Long.parseLong(req.contextData);
        }
        ArrayList<ReviewInfo> page = new ArrayList<ReviewInfo>();
        boolean more = false;
        for (int i = picture.reviews.size() - 1; i >= 0; i--) {
            ReviewInfo review = picture.reviews.get(i);
            if (review.reviewId >= before) {
                continue;
            }
            if (page.size() == REVIEW_PAGE_SIZE) {
                more = true;
                break;
            }
            page.add(review);
        }
        CmdReviewListRsp rsp = new CmdReviewListRsp();
        rsp.reviewList = page;
        rsp.totalRecords = picture.reviews.size();
        rsp.contextData = more ? String.valueOf(page.get(page.size() - 1).reviewId) : "";
        return rsp;
    }

    /**
     * Keeps the items; the data of a user-action item (type 1) is a run of [4 byte big-endian
     * length][JCE StatUserAction], and each action is decoded and kept too.
     */
    synchronized CmdStatReportRsp statReport(CmdStatReportReq req) {
        ArrayList<StatUserAction> actions = new ArrayList<StatUserAction>();
        if (req.statReport != null) {
            for (StatReportItem item : req.statReport) {
                if (item.type == 1 && item.data != null) {
                    int pos = 0;
                    while (pos + 4 <= item.data.length) {
                        int len = ((item.data[pos] & 0xFF) << 24) | ((item.data[pos + 1] & 0xFF) << 16)
                                | ((item.data[pos + 2] & 0xFF) << 8) | (item.data[pos + 3] & 0xFF);
                        pos += 4;
                        if (len < 0 || pos + len > item.data.length) {
                            throw new IllegalArgumentException("bad user action length " + len);
                        }
                        byte[] one = new byte[len];
                        System.arraycopy(item.data, pos, one, 0, len);
                        actions.add(decode(StatUserAction.class, one));
                        pos += len;
                    }
                }
            }
            statItems.addAll(req.statReport);
        }
        userActions.addAll(actions);
        CmdStatReportRsp rsp = new CmdStatReportRsp();
        rsp.ret = 0;
        return rsp;
    }

    // ---- pictures ----

    void handlePicture(HttpExchange exchange) throws IOException {
        try {
            // /pictures/<kind>/<id>.<extension>
            String[] parts = exchange.getRequestURI().getPath().substring(PICTURE_PATH.length()).split("/");
            Picture picture = null;
            if (parts.length == 2 && ("full".equals(parts[0]) || "preview".equals(parts[0]) || "thumb".equals(parts[0]))) {
                synchronized (this) {
                    for (Picture one : pictures.values()) {
                        if (fileName(one).equals(parts[1])) {
                            picture = one;
                        }
                    }
                }
            }
            if (picture == null || !"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
            }
            InputStream in = WallpaperServer.class.getResourceAsStream(IMAGE_DIR + picture.image);
            if (in == null) {
                send(exchange, 404, "text/plain", "no image file".getBytes("UTF-8"));
                return;
            }
            byte[] bytes = readAll(in);
            String type = picture.image.endsWith(".png") ? "image/png" : "image/jpeg";
            send(exchange, 200, type, bytes);
        } finally {
            exchange.close();
        }
    }

    // ---- data ----

    /**
     * Reads the data file: group lines, each followed by its pic lines. Groups are served newest
     * day first.
     */
    private void loadData() {
        InputStream in = WallpaperServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException("missing " + DATA_FILE);
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                Group group = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|", 4);
                    if (f.length != 4) {
                        throw new IllegalStateException("bad line in " + DATA_FILE + ": " + line);
                    }
                    if ("group".equals(f[0])) {
                        group = new Group(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]);
                        groups.add(group);
                    } else if ("pic".equals(f[0]) && group != null) {
                        Picture picture = new Picture(Integer.parseInt(f[1]), f[2], f[3]);
                        group.pictures.add(picture);
                        pictures.put(picture.id, picture);
                    } else {
                        throw new IllegalStateException("bad line in " + DATA_FILE + ": " + line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("can not read " + DATA_FILE, e);
        }
        java.util.Collections.sort(groups, new java.util.Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                return b.dayOffset - a.dayOffset;
            }
        });
    }

    /** Local midnight of today plus dayOffset days, in seconds. */
    private static int dayStartSeconds(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return (int) (c.getTimeInMillis() / 1000);
    }

    // ---- encoding and I/O ----

    static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    static <T extends JceStruct> T decode(Class<T> type, byte[] data) {
        T struct;
        try {
            struct = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding("UTF-8");
        struct.readFrom(is);
        return struct;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
