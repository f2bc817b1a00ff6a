package com.ixlenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.YoutubeActivity;
import com.ixlenor.animation.Utils;
import com.ixlenor.auth.AuthConstants;
import com.ixlenor.auth.GoogleAuthProvider;
import com.ixlenor.stub.YoutubeStubServer;
import com.selectsoft.talkypathdfree.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The YouTube upload in 3 MB chunks, its resume, and its error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeUploadTest {
	/**
	 * The video is 7 << 20 = 7340032 bytes, sent in 3 MB chunks of 3145728 bytes. That gives
	 * 0-3145727, then 3145728-6291455, then the last 1048576 bytes as 6291456-7340031.
	 */
	private static final String C1 = "bytes 0-3145727/7340032", C2 = "bytes 3145728-6291455/7340032",
			C3 = "bytes 6291456-7340031/7340032";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private YoutubeStubServer server;
	private MainActivity main;
	private final byte[] video = new byte[7 << 20];
	/** Content-Range of each request the app writes; the failAt-th one fails as a lost connection. */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * At 0 this never matches, since ranges has at least one entry once a range is added, so only
	 * tests that set it see a failure.
	 */
	private volatile int failAt;

	@Before
	public void setUp() throws IOException {
		server = new YoutubeStubServer(tmp.newFolder());
		server.start();
		System.setProperty("youtube.login.url", server.getLoginUrl());
		System.setProperty("youtube.upload.url", server.getUploadUrl());
		// HttpURLConnection asks the default CookieHandler before each request and passes it the
		// request headers. That lets this see every Content-Range the app writes, and the
		// IOException fails that request as a lost connection. The range is recorded before the
		// throw, so a failed chunk still appears in ranges.
		CookieHandler.setDefault(new CookieHandler() {
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
				List<String> range = headers.get("Content-Range");
				if (range != null) {
					ranges.add(range.get(0));
					if (ranges.size() == failAt) {
						throw new IOException("connection lost");
					}
				}
				return Collections.emptyMap();
			}

			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		main = Host.start();
		// The fixed seed gives the same bytes on every run, and the server's copy is compared with
		// them byte for byte.
		new Random(16).nextBytes(video);
		File made = new File(Utils.rootPath + main.getString(R.string.path) + main.getString(R.string.app_name)
				+ main.getString(R.string.avi));
		made.getParentFile().mkdirs();
		Files.write(made.toPath(), video);
	}

	@After
	public void tearDown() {
		// The handler is JVM-wide, so leaving it set would count and fail requests in later tests.
		CookieHandler.setDefault(null);
		server.stop();
	}

	@Test
	public void recordDialogUploadsInChunksAndMainScreenShowsDone() throws IOException {
		AlertDialog recDialog = Host.recordDialog(main);
		recDialog.findViewById(R.id.rec_youtube).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The activity is built from the intent the main screen started, so it gets whatever
		// extras the record dialog put there.
		YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, started.intent).setup().get();
		((EditText) youtube.findViewById(R.id.youtube_title)).setText("My talk");
		upload(youtube);
		Host.waitFor(youtube::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(youtube).getResultCode());
		YoutubeStubServer.Upload kept = server.getUploads().get(0);
		assertTrue(kept.entry.contains("My talk"));
		assertTrue(kept.videoId != null && kept.slug.endsWith("Talking Pal.mp4"));
		assertArrayEquals(video, Files.readAllBytes(kept.file.toPath()));
		// Exactly three requests are made: with no failure there is no status query and no resend.
		assertEquals(Arrays.asList(C1, C2, C3), ranges);
		// Handing the result back to the main screen is what makes it show the done message.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(main.getString(R.string.upload_ok), shownText());
	}

	@Test
	public void failedChunkResumesFromTheServersNextByte() throws IOException {
		failAt = 2;
		YoutubeActivity youtube = upload(open());
		Host.waitFor(youtube::isFinishing); // one backoff of 4 s
		assertEquals(Activity.RESULT_OK, shadowOf(youtube).getResultCode());
		assertEquals(Arrays.asList(C1, C2, "bytes */*", C2, C3), ranges);
		assertArrayEquals(video, Files.readAllBytes(server.getUploads().get(0).file.toPath()));
	}

	@Test
	public void refusedUploadSessionShowsTheServersAnswer() {
		// This is the stub server's own port with a path it answers with 404, so only the upload
		// session is refused while login still works.
		System.setProperty("youtube.upload.url", "http://127.0.0.1:" + server.getPort() + "/nowhere");
		YoutubeActivity youtube = upload(open());
		assertTrue(Host.waitFor(YoutubeUploadTest::shownText).contains("(code 404)"));
		assertFalse(youtube.isFinishing());
	}

	@Test
	public void loginFailuresShowTheirDialogs() throws IOException {
		assertEquals(main.getString(R.string.ytd_login_err), loginError(server.getUploadUrl())); // answers 401
		// Names under .invalid never resolve, so no connection is made at all.
		assertEquals(main.getString(R.string.ytd_no_internet), loginError("http://youtube.invalid/"));
		// A refused TLS handshake has to map to the date error dialog, not to the no-internet one.
		assertEquals(main.getString(R.string.ytd_login_date_err), loginError("https://127.0.0.1:" + tlsRefuser() + "/"));
	}

	@Test
	public void theLoginGetsThePasswordAsTyped() throws IOException {
		List<String> forms = new CopyOnWriteArrayList<String>();
		HttpServer login = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		login.createContext("/", exchange -> {
			forms.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends the 403 with no body.
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		login.start();
		System.setProperty("youtube.login.url", "http://127.0.0.1:" + login.getAddress().getPort() + "/");
		upload(open(), "p&ss");
		// Waiting for the dialog makes sure the form has reached the server before it is stopped
		// and forms is read.
		Host.waitFor(YoutubeUploadTest::shownText);
		login.stop(0);
		// The '&' in the password would split the form if sent raw. Only the encoded "p%26ss"
		// between field separators passes.
		assertTrue(forms.get(0), forms.get(0).contains("&Passwd=" + URLEncoder.encode("p&ss", "UTF-8") + "&"));
	}

	@Test
	public void clientLoginReports403AsItsErrorLine() {
		new AuthConstants();
		try {
			new GoogleAuthProvider(main).getAuthToken("", "");
			fail();
		} catch (IOException e) {
			assertEquals("Error=BadAuthentication", e.getMessage());
		}
	}

	private YoutubeActivity open() {
		return Robolectric.buildActivity(YoutubeActivity.class, new Intent(main, YoutubeActivity.class)).setup().get();
	}

	private YoutubeActivity upload(YoutubeActivity youtube) {
		return upload(youtube, "pass");
	}

	/** Types name and password, presses upload and agrees to the terms. */
	private YoutubeActivity upload(YoutubeActivity youtube, String password) {
		Button upload = youtube.findViewById(R.id.youtube_updata);
		((EditText) youtube.findViewById(R.id.youtube_name)).setText("user");
		// The upload button is enabled only once both name and password are filled in.
		assertFalse(upload.isEnabled());
		((EditText) youtube.findViewById(R.id.youtube_pass)).setText(password);
		assertTrue(upload.isEnabled());
		upload.performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) terms.findViewById(R.id.legal)).getText().length() > 0);
		terms.findViewById(R.id.agree).performClick();
		return youtube;
	}

	private String loginError(String loginUrl) {
		System.setProperty("youtube.login.url", loginUrl);
		YoutubeActivity youtube = upload(open());
		String text = Host.waitFor(YoutubeUploadTest::shownText);
		assertFalse(youtube.isFinishing());
		assertTrue(server.getUploads().isEmpty());
		return text;
	}

	/** The text of the latest alert dialog if it is up and is one of the app's message dialogs. */
	private static String shownText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This gives null rather than throwing when the dialog is closed or has no dialog_text
		// view, as with the terms dialog.
		TextView text = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.dialog_text) : null;
		return text == null ? null : text.getText().toString();
	}

	/** A TLS server that turns down the handshake (fatal alert handshake_failure). */
	private static int tlsRefuser() throws IOException {
		// Port 0 picks a free port, and a backlog of 1 is enough for the one client accepted
		// below.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = socket; Socket c = s.accept()) {
				DataInputStream in = new DataInputStream(c.getInputStream());
				byte[] head = new byte[5];
				in.readFully(head);
				// Bytes 3 and 4 of the 5-byte TLS record header give the record length,
				// big-endian; for example 0x01 and 0x00 mean 256 bytes. The whole ClientHello is
				// read before the alert is written.
				in.readFully(new byte[((head[3] & 255) << 8) | (head[4] & 255)]);
				c.getOutputStream().write(new byte[] {0x15, 3, 3, 0, 2, 2, 40});
				// Draining until the client closes means the socket is not closed with unread
				// data, which would reset the connection before the client reads the alert.
				while (in.read() != -1) {
				}
			} catch (IOException e) {
				// the client has gone
			}
		}).start();
		// The port is returned before accept runs; the backlog holds the client's connection until
		// it does.
		return socket.getLocalPort();
	}
}
