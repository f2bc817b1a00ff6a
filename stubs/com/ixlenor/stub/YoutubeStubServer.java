// Stand-in for the YouTube servers (Google ClientLogin and the resumable upload service), for the
// runs and tests that need them: a small HTTP server on the loopback address, at any free port.
// Point the app at it with the system properties youtube.login.url = getLoginUrl() and
// youtube.upload.url = getUploadUrl().
package com.ixlenor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubeStubServer {
	public static final String LOGIN_PATH = "/accounts/ClientLogin";
	public static final String ENTRY_PATH = "/resumable/feeds/api/users/default/uploads";
	private static final String SESSION_PATH = "/upload/";
	private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
	private static final Pattern AUTH = Pattern.compile("GoogleLogin auth=\"?([^\"]*)\"?");

	/** One upload session: the entry posted for it, and the video as far as it has come. */
	public static final class Upload {
		/** The Slug header and the Atom entry of the session. */
		public final String slug;
		public final String entry;
		/** Where the video's bytes are kept. */
		public final File file;
		/** Bytes 0 to received - 1 have come; total is -1 until a chunk has named it. */
		public volatile long received;
		public volatile long total = -1;
		/** Set once the whole video has come. */
		public volatile String videoId;

		Upload(String slug, String entry, File file) {
			this.slug = slug;
			this.entry = entry;
			this.file = file;
		}
	}

	private final File dir;
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	private final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
	private HttpServer server;

	/** Uploaded videos are kept in dir. */
	public YoutubeStubServer(File dir) {
		this.dir = dir;
	}

	public void start() throws IOException {
		dir.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(LOGIN_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				login(exchange);
			}
		});
		server.createContext(ENTRY_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				createSession(exchange);
			}
		});
		server.createContext(SESSION_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				receive(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getLoginUrl() {
		return "http://127.0.0.1:" + getPort() + LOGIN_PATH;
	}

	public String getUploadUrl() {
		return "http://127.0.0.1:" + getPort() + ENTRY_PATH;
	}

	/** The upload sessions in the order they were made. */
	public List<Upload> getUploads() {
		return uploads;
	}

	public void stop() {
		server.stop(0);
	}

	/** Any non-empty Email and Passwd sign in: the answer's Auth line is a new token. */
	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(readBody(exchange), "UTF-8").split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(URLDecoder.decode(parts[0], "UTF-8"),
					parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		if (isEmpty(form.get("Email")) || isEmpty(form.get("Passwd"))) {
			answer(exchange, 403, "Error=BadAuthentication\n");
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		answer(exchange, 200, "SID=" + UUID.randomUUID().toString().replace("-", "") + "\nLSID="
				+ UUID.randomUUID().toString().replace("-", "") + "\nAuth=" + token + "\n");
	}

	/** The entry post of a signed-in user opens a session; Location is where its bytes go. */
	private void createSession(HttpExchange exchange) throws IOException {
		String entry = new String(readBody(exchange), "UTF-8");
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher matcher = AUTH.matcher(auth == null ? "" : auth);
		if (!matcher.matches() || !tokens.contains(matcher.group(1))) {
			answer(exchange, 401, "Token invalid\n");
			return;
		}
		String slug = exchange.getRequestHeaders().getFirst("Slug");
		int id = uploads.size();
		uploads.add(new Upload(slug, entry, new File(dir, id + "-"
				+ (slug == null ? "video" : new File(slug).getName()))));
		exchange.getResponseHeaders().set("Location",
				"http://127.0.0.1:" + getPort() + SESSION_PATH + id);
		answer(exchange, 200, "");
	}

	/**
	 * A chunk ("Content-Range: bytes s-e/total") is written at s; a status query ("bytes * /...")
	 * only asks. The answer is 308 with the Range held while bytes are missing, 201 with the
	 * video's Atom entry once the whole video has come.
	 */
	private void receive(HttpExchange exchange) throws IOException {
		byte[] body = readBody(exchange);
		Upload upload;
		try {
			upload = uploads.get(Integer.parseInt(
					exchange.getRequestURI().getPath().substring(SESSION_PATH.length())));
		} catch (RuntimeException ex) {
			answer(exchange, 404, "No such upload\n");
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Content-Range");
		Matcher matcher = RANGE.matcher(range == null ? "" : range);
		if (matcher.matches()) {
			long start = Long.parseLong(matcher.group(1));
			upload.total = Long.parseLong(matcher.group(3));
			if (start <= upload.received) {
				RandomAccessFile file = new RandomAccessFile(upload.file, "rw");
				file.seek(start);
				file.write(body);
				file.close();
				upload.received = Math.max(upload.received, start + body.length);
			}
		} else if (range == null || !range.startsWith("bytes */")) {
			answer(exchange, 400, "Content-Range wanted\n");
			return;
		}
		if (upload.total >= 0 && upload.received >= upload.total) {
			if (upload.videoId == null) {
				upload.videoId = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/atom+xml");
			answer(exchange, 201, "<?xml version='1.0' encoding='UTF-8'?>"
					+ "<entry xmlns='http://www.w3.org/2005/Atom'"
					+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
					+ "<id>tag:youtube.com,2008:video:" + upload.videoId + "</id>"
					+ "<yt:videoid>" + upload.videoId + "</yt:videoid></entry>");
			return;
		}
		if (upload.received > 0) {
			exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.received - 1));
		}
		exchange.sendResponseHeaders(308, -1);
		exchange.close();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
