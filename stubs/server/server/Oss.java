// Part of the backend stand-in (see Server.java).
// The Aliyun OSS stand-in: STS-style upload credentials (app/ali/getOssToken) and the object API under /oss/.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's OSS client has the endpoint "<server>/oss" with its path kept (isCustomPathPrefixEnable), and for an IP
 * host the SDK puts the bucket in the path: objects are at /oss/<bucket>/<key>. Uploads are signed
 * "Authorization: OSS <accessKeyId>:<signature>"; the signature is not checked, the key id must be one issued here
 * and not expired. Objects are public-read: the app shows them by hostPrefix + key without signing.
 */
public final class Oss {
    static final String BUCKET = "yunwei";

    private static final class Key {
        final String secret, token;
        final Instant expires;

        Key(String secret, String token, Instant expires) {
            this.secret = secret;
            this.token = token;
            this.expires = expires;
        }
    }

    private static final class Obj {
        final String type;
        final byte[] bytes;

        Obj(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Server s;
    /** Issued credentials by access key id. */
    private final Map<String, Key> keys = new HashMap<>();
    /** Stored objects by "<bucket>/<key>". */
    private final Map<String, Obj> objects = new HashMap<>();

    Oss(Server s) {
        this.s = s;
        s.get("app/ali/getOssToken", c -> {
            c.user();
            String ak = "STS." + random(12);
            Key k = new Key(random(20), random(48), Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS));
            keys.put(ak, k);
            JsonObject o = new JsonObject();
            o.addProperty("accessKeyId", ak);
            o.addProperty("accessKeySecret", k.secret);
            o.addProperty("securityToken", k.token);
            // OSSFederationToken parses "yyyy-MM-dd'T'HH:mm:ss" in UTC; Instant prints exactly that plus "Z".
            o.addProperty("expiration", k.expires.toString());
            o.addProperty("bucketName", BUCKET);
            o.addProperty("hostPrefix", hostPrefix());
            return o;
        });
        s.any("oss/", this::object);
    }

    /** Where stored objects are fetched again: the app appends the object key directly. */
    public String hostPrefix() {
        return s.address() + "/oss/" + BUCKET + "/";
    }

    /** The bytes stored under [key] in the app's bucket, or null. */
    public byte[] object(String key) {
        Obj o = objects.get(BUCKET + "/" + key);
        return o == null ? null : o.bytes;
    }

    /** The content type [key] was stored with, or null. */
    public String objectType(String key) {
        Obj o = objects.get(BUCKET + "/" + key);
        return o == null ? null : o.type;
    }

    private Object object(Server.Call c) {
        String path = c.path.substring("oss/".length());
        int slash = path.indexOf('/');
        if (slash <= 0 || slash == path.length() - 1) return error(400, "InvalidObjectName", "The specified object is not valid.");
        String bucket = path.substring(0, slash);
        if (!bucket.equals(BUCKET)) return error(404, "NoSuchBucket", "The specified bucket does not exist.");
        switch (c.method) {
            case "PUT": {
                Server.Raw denied = checkKey(c.token());
                if (denied != null) return denied;
                objects.put(path, new Obj(contentType(path), Server.rawBody(c)));
                Server.log("OSS stored " + path + " (" + Server.rawBody(c).length + " bytes)");
                return new Server.Raw(200, "application/xml", new byte[0]);
            }
            case "GET":
            case "HEAD": {
                Obj o = objects.get(path);
                if (o == null) return error(404, "NoSuchKey", "The specified key does not exist.");
                return new Server.Raw(200, o.type, o.bytes);
            }
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    /** Null when [auth] ("OSS <accessKeyId>:<signature>") names a key issued here that is still valid. */
    private Server.Raw checkKey(String auth) {
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return error(403, "AccessDenied", "You have no right to access this object because of bucket acl.");
        }
        Key k = keys.get(auth.substring(4, auth.indexOf(':')).trim());
        if (k == null) return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        if (Instant.now().isAfter(k.expires)) return error(403, "SecurityTokenExpired", "The security token you provided has expired.");
        return null;
    }

    /** The type the SDK itself sends for a key (it goes by the file extension). */
    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".wav")) return "audio/x-wav";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    /** An OSS error answer: the SDK reads Code and Message from this XML into its ServiceException. */
    private static Server.Raw error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + random(12).toUpperCase() + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        return new Server.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String random(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", Server.RANDOM.nextInt(256)));
        return sb.toString();
    }
}
