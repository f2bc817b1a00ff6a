/*
 * Collects a user name, password, title and description, then uploads a video file to YouTube over
 * the resumable GData protocol. Pressing upload stores the fields, builds the tags and shows the
 * terms dialog, whose agree button gets an UploadClickListener. startUpload shows a progress
 * dialog and runs UploadRunnable on a new thread. uploadFile opens a session with
 * createUploadSession and sends 3 MB pieces through uploadChunk; after an IOException it backs off
 * and asks checkExistingResult where to resume. Every request comes from openConnection, which
 * attaches clientToken, while fileSize, bytesSent and retryCount are shared state across these
 * calls.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenor.auth.AuthConstants;
import com.ixlenor.auth.AuthTokenProvider;
import com.ixlenor.auth.GoogleAuthProvider;
import com.ixlenor.auth.IoUtils;
import com.selectsoft.talkypathdfree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class YoutubeActivity extends Activity implements View.OnClickListener {
	private Button uploadButton;//上传
	private Button backButton;//返回
	private EditText nameField;
	private EditText passwordField;
	private EditText titleField;
	private EditText contentField;
	
	/**
	 * Holds the progress dialog displayed while the video is being uploaded.
	 */
	ProgressDialog progressDialog = null;

	ProgressDialog secondaryDialog = null;

	// the client token (not the user token) used to establish an upload session.
	String clientToken = null;

	/**
	 * Kept as typed. When the session request is refused with a 4xx, createUploadSession passes
	 * userName and password to getAuthToken to get a new token.
	 */
	String userName = null;
	String password = null;
	private String title = null;
	private String content = null;
	private String tags = null;

	AuthTokenProvider tokenHelper = null;

	/**
	 * When non-null, createUploadSession picks the geo template and adds latitude and longitude to
	 * the entry.
	 */
	private Location location = null;

	private String keywords = null;
	static final String TAG = YoutubeActivity.class.getSimpleName();

	private LocationListener locationListener = null;
	private LocationManager locationManager = null;

	/**
	 * Held as doubles so that bytesSent / fileSize in uploadChunk divides without integer
	 * truncation. Both are reset at the start of uploadFile and by clearUploadState.
	 */
	double fileSize = 0;
	double bytesSent = 0;

	/**
	 * Counts consecutive failed attempts. backoff increments it, and uploadFile resets it to zero
	 * after each piece that gets through.
	 */
	private int retryCount = 0;
	
	private final byte stepZero = 0;
	private final byte stepOne = 1;
	private final byte stepTwo = 2;
	private final byte stepThree = 3;
	private final byte stepFour = 4;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		
		setContentView(R.layout.youtube_layout);

		uploadButton = (Button)findViewById(R.id.youtube_updata);
		backButton = (Button)findViewById(R.id.youtube_back);
		nameField = (EditText)findViewById(R.id.youtube_name);
		nameField.addTextChangedListener(new FieldChangeWatcher(this));
	    passwordField = (EditText)findViewById(R.id.youtube_pass);
	    passwordField.addTextChangedListener(new FieldChangeWatcherTwo(this));
	    titleField = (EditText)findViewById(R.id.youtube_title);
	    contentField = (EditText)findViewById(R.id.youtube_content);
	    
		uploadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Initially the upload button is disabled. It is enabled only after
		// a username and password are typed in.
		refreshButtons();

		new AuthConstants();
		
		tokenHelper = new GoogleAuthProvider(this);

		
        // The dialog is shown before setContentView because an AlertDialog installs its default
        // layout when it is first shown. Replacing the layout afterwards keeps the custom one, so
        // findViewById finds the buttons. The dialog is then dismissed at once and appears only
        // through showError.
        errorDialog = new AlertDialog.Builder(this).create();
		errorDialog.show();
		errorDialog.setContentView(R.layout.one_button_dialog);		
		dialogText = (TextView)errorDialog.findViewById(R.id.dialog_text);
		okButton = (Button) errorDialog.findViewById(R.id.button_ok);
		okButton.setText(R.string.button_ok);
		okButton.setOnClickListener(this);
		errorDialog.dismiss();
		
		// Same show, replace and dismiss sequence. showDateError later displays this dialog, and
		// its OK button opens the system date settings from onClick.
		dateErrorDialog = new AlertDialog.Builder(this).create();
		dateErrorDialog.show();
		dateErrorDialog.setContentView(R.layout.two_button_dialog);		
		TextView dialogText2 = (TextView)dateErrorDialog.findViewById(R.id.dialog_text);
		dialogText2.setText(R.string.ytd_login_date_err);
		settingsButton = (Button) dateErrorDialog.findViewById(R.id.button_ok);
		settingsButton.setText(R.string.button_ok);
		settingsButton.setOnClickListener(this);
		cancelButton = (Button) dateErrorDialog.findViewById(R.id.button_no);
		cancelButton.setText(R.string.button_Cancel);
		cancelButton.setOnClickListener(this);
		dateErrorDialog.dismiss();
	}
	
	AlertDialog errorDialog;
	private Button okButton;
	TextView dialogText;
	private AlertDialog dateErrorDialog;
	private Button settingsButton;
	private Button cancelButton;

	
	@Override
	public void onClick(View v){		
		// One listener serves both the dialog buttons and the form buttons, so each click is
		// routed by comparing the view with each stored button.
		if (v.equals(okButton)) {
			errorDialog.dismiss();
		}else if (v.equals(settingsButton)) {
			dateErrorDialog.dismiss();
			try{
				// SDK levels above 10 open the Settings app's date and time setup wizard; older
				// levels open its DateTimeSettings screen. Any exception from starting either one
				// is caught and ignored, so the tap then only closes the dialog.
				if (Build.VERSION.SDK_INT > 10) {
					Intent intent = new Intent("/");
					ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DateTimeSettingsSetupWizard");
					intent.setComponent(cn);
					intent.setAction("android.intent.action.VIEW");
					startActivityForResult(intent,0);
				}else{
					Intent intent = new Intent("/");
					ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DateTimeSettings");
					intent.setComponent(cn);
					intent.setAction("android.intent.action.VIEW");
					startActivityForResult(intent,0);
				}
			} catch (Exception e) {
			}
		}else if (v.equals(cancelButton)) {
			dateErrorDialog.dismiss();
		}else if(v.equals(uploadButton)){
			// The title and description are later formatted into the XML video entry, so they
			// pass through escapeXml first; the name and password go to the login as typed.
			userName = nameField.getText().toString();
			password = passwordField.getText().toString();
			title = escapeXml(titleField.getText().toString());
			content = escapeXml(contentField.getText().toString());
			
			// app_name must contain at least two space-separated words, because indexes 0 and 1
			// are read. For an app name "A B", the tags become "AB,A,B," followed by the app
			// string and the company string.
			String[] appNameWords = getResources().getString(R.string.app_name).split(" ");
	    	String company = getResources().getString(R.string.company);
	    	String appTag = getResources().getString(R.string.app);
	    	tags = appNameWords[0] + appNameWords[1] + "," +
	    		appNameWords[0] + "," +
	    		appNameWords[1] + "," +
	    		appTag + "," +
	    		company;
			
			// Opens dialog id 0, the terms of service built in onCreateDialog. The upload is left
			// to that dialog's agree button.
			showDialog(0);
		} else if(v.equals(backButton)){
			finish();
		}
	}

	/**
	 * Sleeps for 4 to the power of retryCount seconds and returns true. It returns false once more
	 * than five retries have been made or the sleep is interrupted. Successive calls wait 4, 16,
	 * 64, 256 and 1024 seconds, and the sixth call returns false without sleeping.
	 */
	private boolean backoff() {
		retryCount++;

		if (retryCount > 5) {
			return false;
		}
		try {
			// in seconds
			int sleepTime = (int) Math.pow(4, retryCount);
			if (com.ixlenor.animation.Utils.isDebug)
				Log.d(TAG, String.format("Zzzzz for : %d sec.", sleepTime));

			// Blocks whichever thread runs the upload, so this must not run on the UI thread.
			Thread.currentThread().sleep(sleepTime * 1000);

			if (com.ixlenor.animation.Utils.isDebug)
				Log.d(TAG, String.format("Zzzzz for : %d sec done.", sleepTime));

		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Requires clientToken to be set. It gets a resumable upload URL from createUploadSession and
	 * sends the file there in 3 MB pieces. It returns the video ID reported when the final piece
	 * completes, or null if none was parsed.
	 */
	String uploadFile(File file) throws RetryableUploadException,
			UploadException, IOException, ParserConfigurationException,
			SAXException {

		if (clientToken == null) {
			throw new UploadException(userName + " is not linked to a YouTube "
					+ "account.");
		}

		// Passing true lets createUploadSession refresh the token once if the first session
		// request gets a 4xx.
		String uploadUrl = createUploadSession(file.getAbsolutePath(), true);

		if (com.ixlenor.animation.Utils.isDebug) {
			Log.d(TAG, "uploadUrl=" + uploadUrl);

			Log.d(TAG, "Client token : <redacted>");

		}

		int offset = 0;
		fileSize = file.length();
		bytesSent = 0;
		double bytesRemaining = fileSize;
		retryCount = 0;

		String videoId = null;

		// the file is sent in chunks of 3 MB
		while (bytesRemaining > 0) {
			// For a 7340032-byte file the pieces are 0-3145727, 3145728-6291455 and
			// 6291456-7340031. After the last piece bytesRemaining drops below zero and the loop
			// ends.
			int bytesToSend = (bytesRemaining - 3145728) > 0 ? 3145728
					: (int) bytesRemaining;
			int start = offset;
			int end = (offset + bytesToSend) - 1;

			if (com.ixlenor.animation.Utils.isDebug)
				Log.d(TAG, String.format("start=%s end=%s total=%s", start,
						end, file.length()));

			try {
				// Only the request that completes the file yields a non-null ID. An intermediate
				// piece answered with 308 returns null, and the loop moves on.
				videoId = uploadChunk(file, uploadUrl, start, end);
				bytesRemaining -= 3145728;
				offset += 3145728;
				retryCount = 0;

			} catch (IOException e) {
				if (com.ixlenor.animation.Utils.isDebug)
					Log.d(TAG, "Error during upload : " + e.getMessage());

				// A failed piece is not resent blindly. The loop backs off and queries the session
				// until the server reports either the next byte it needs or a finished video ID.
				// When backoff gives up, the original exception is rethrown.
				ExtraHolder extra = null;

				do {
					// Ask the server what was the last byte processed.
					if (!backoff()) {
						if (com.ixlenor.animation.Utils.isDebug)
							Log.d(TAG, String.format("Giving up uploading '%s'.",
											uploadUrl));
						throw e;
					}

					try {
						extra = checkExistingResult(uploadUrl);
					} catch (IOException eRetry) {
						if (com.ixlenor.animation.Utils.isDebug)
							Log.d(TAG, String.format("Failed retry attempt "
											+ "of : %s due to: '%s'.",
											uploadUrl, eRetry.getMessage()));
					}
				} while (extra == null);

				if (com.ixlenor.animation.Utils.isDebug)
					Log.d(TAG, String.format("Resuming stalled upload "
									+ "to: %s.", uploadUrl));

				// The status query returned 2xx, meaning the server already holds the whole file,
				// so the upload ends with that ID.
				if (extra.videoId != null) {
					videoId = extra.videoId;

					if (com.ixlenor.animation.Utils.isDebug)
						Log.d(TAG, String.format("No need to resume "
										+ "video ID '%s'.", videoId));

					break;
				}

				// Resumes where the server says to. With a Range of 0-1048575, offset becomes
				// 1048576 and bytesRemaining becomes fileSize minus 1048576. Because bytesSent is
				// now above zero, the next piece uses the PUT override.
				offset = extra.offset;
				if (com.ixlenor.animation.Utils.isDebug)
					Log.d(TAG, String.format(
									"Next byte to upload is '%d'.",
									offset));

				bytesSent = offset;
				bytesRemaining = fileSize - offset;
			}
		}

		return videoId == null ? null : videoId;
	}

	/**
	 * Sends bytes start to end inclusive as one request and interprets the response. 201 parses
	 * and returns the video ID, and 308 means the piece was accepted and more are expected. 200
	 * and any 5xx become an IOException so that uploadFile enters its resume path, and other codes
	 * are only logged. The result is null except on 201.
	 */
	private String uploadChunk(File file, String uploadUrl, int start, int end)
			throws IOException {
		int contentLength = end - start + 1;
		byte[] buffer = new byte[1024];
		
        FileInputStream fis = new FileInputStream(file);

		HttpURLConnection urlConnection = openConnection(uploadUrl);

		// bytesSent is zero only before the first piece of an upload, since uploadFile resets it.
		// So only that request is a plain POST; later and resumed pieces send POST with the PUT
		// override.
		boolean tryPost = bytesSent == 0;

		if (tryPost) {
			if (com.ixlenor.animation.Utils.isDebug) {
				Log.d(TAG, String.format("Uploaded %d bytes so far, using POST"
								+ " method.", ((int) bytesSent)));
			}

			urlConnection.setRequestMethod("POST");
		} else {
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("X-HTTP-Method-Override", "PUT");

			if (com.ixlenor.animation.Utils.isDebug) {
				Log.d(TAG, String.format("Uploaded %d bytes so far, using POST with"
								+ " X-HTTP-Method-Override PUT method.",
								((int) bytesSent)));
			}
		}

		// streaming mode - simultaneously upload and stream from local
		urlConnection.setDoOutput(true);
		// Fixed-length mode commits to exactly contentLength body bytes, which is why the copy
		// loop stops as soon as totalRead reaches that length.
		urlConnection.setFixedLengthStreamingMode(contentLength);

		urlConnection.setRequestProperty("Content-Type", "video/mp4");
		// Example: the second 3 MB piece of a 7340032-byte file sends "bytes
		// 3145728-6291455/7340032".
		String contentRange = String.format("bytes %d-%d/%d", start, end, file
				.length());
		urlConnection.setRequestProperty("Content-Range", contentRange);

		

		if (com.ixlenor.animation.Utils.isDebug)
			Log.d(TAG, urlConnection.getRequestProperty("Content-Range"));

		OutputStream outStream = urlConnection.getOutputStream();

		int responseCode = 0;
		String responseMessage;

		int totalRead = 0;
		int fileRead;

		// A new stream is opened for every piece, and skip moves it to the first byte of that
		// piece.
		fis.skip(start);

		while ((fileRead = fis.read(buffer, 0,
				1024)) != -1) {
			outStream.write(buffer, 0, fileRead);
			totalRead += fileRead;
			bytesSent += fileRead;

			// Scaled to 99 so the bar reaches 100 only when a 201 response delivers the video ID.
			// For 3145728 of 7340032 bytes sent, this gives about 42.
			double percent = (bytesSent / fileSize) * 99;

			if (com.ixlenor.animation.Utils.isDebug) {
				Log
						.d(TAG, String.format(
								"fileSize=%f totalBytesUploaded=%f percent=%f",
								fileSize, bytesSent, percent));
			}

			// Depends on startUpload having created progressDialog before any piece is sent.
			progressDialog.setProgress((int) percent);

			if (totalRead == contentLength) {
				break;
			}
		}
		fis.close();

		if (com.ixlenor.animation.Utils.isDebug)
			Log.d(TAG, "outStreamWriter.close()");

		outStream.close();

		if (com.ixlenor.animation.Utils.isDebug)
			Log.d(TAG, "urlConnection.getResponseCode()");

		responseCode = urlConnection.getResponseCode();
		responseMessage = urlConnection.getResponseMessage();
		if (com.ixlenor.animation.Utils.isDebug) {
			Log.d(TAG, "responseCode=" + responseCode);
			Log.d(TAG, "responseMessage=" + responseMessage);
		}

		String videoId = null;

		try {
			if (responseCode == 201) {
				InputStream is = urlConnection.getInputStream();

				videoId = parseVideoId(is);
				progressDialog.setProgress(100);

			} else if (responseCode == 200) {

				Set<String> keys = urlConnection.getHeaderFields().keySet();
				String k = urlConnection.getHeaderFields().keySet()
						.toString();

				if (com.ixlenor.animation.Utils.isDebug) {
					Log.d(TAG, String.format("Headers keys %s.", k));
				}

				for (String key : keys) {
					if (com.ixlenor.animation.Utils.isDebug) {
						Log.d(TAG, String.format("Header key %s value %s.",
								key, urlConnection.getHeaderField(key)));

					}
				}

				String errmsg = "Received 200 response during resumable uploading";

				if (com.ixlenor.animation.Utils.isDebug)
					Log.w(TAG, errmsg);
				throw new IOException(String.format(
						"Unexpected response code : responseCode=%d responseMessage=%s",
						responseCode, responseMessage));

			} else if (String.valueOf(responseCode).startsWith("5")) {
				String msg = String.format("responseCode=%d responseMessage=%s",
								responseCode, responseMessage);

				if (com.ixlenor.animation.Utils.isDebug)
					Log.w(TAG, msg);

				throw new IOException(msg);

			} else if (responseCode == 308) {

				if (com.ixlenor.animation.Utils.isDebug)
					Log.d(TAG, String.format("responseCode=%d responseMessage=%s", responseCode, responseMessage));

			} else {
				if (com.ixlenor.animation.Utils.isDebug)
					Log.w(TAG, String.format("Unexpected return code : %d %s "
									+ "while uploading :%s", responseCode,
									responseMessage, uploadUrl));
			}

		} catch (ParserConfigurationException e) {
			// An unparsable 201 body leaves videoId null instead of failing the piece.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return videoId;
	}

	/**
	 * Parses the Atom response into a DOM, walks every element, and returns the text of the first
	 * element whose qualified name is exactly "yt:videoid". An element under any other prefix does
	 * not match. Returns null when no such element exists.
	 */
	private static String parseVideoId(InputStream atomDataStream)
			throws IOException, ParserConfigurationException, SAXException {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support this feature
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(atomDataStream);

		NodeList nodes = doc.getElementsByTagNameNS("*", "*");

		for (int i = 0; i < nodes.getLength(); i++) {
			Node element = nodes.item(i);
			
			String name = element.getNodeName();
			
			if (name != null && name.equals("yt:videoid")) {
				Node textNode = element.getFirstChild();
				return textNode.getNodeValue();
			}
		}
		
		return null;
	}

	/**
	 * Replaces '&', '<' and '>'. All other characters pass through unchanged.
	 */
	private static String escapeXml(String unescaped) {
		// The ampersand is replaced first so the "&" inside the inserted entities is not escaped
		// again. Example: "a<b" becomes "a&lt;b", whereas replacing "<" first would end as
		// "a&amp;lt;b".
		return unescaped.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/**
	 * POSTs an Atom video entry to AuthConstants.UPLOAD_URL and returns the Location header of a
	 * 2xx response, which is the resumable URL for every later piece and status query. On a 4xx
	 * while retry is true, it fetches a new clientToken with the stored name and password and
	 * calls itself again with retry false. A second 4xx, like any other non-2xx code, throws
	 * IOException.
	 */
	private String createUploadSession(String filename, boolean retry)
			throws IOException {

		HttpURLConnection urlConnection = openConnection(AuthConstants.UPLOAD_URL);
		urlConnection.setRequestMethod("POST");
		urlConnection.setDoOutput(true);
		urlConnection.setRequestProperty("Content-Type", "application/atom+xml");
		urlConnection.setRequestProperty("Slug", filename);

		 // Falls back to "mobile" when tags is blank, for example when no tags have been built.
		 keywords = "mobile";

		if (!IoUtils.isNullOrBlank(tags)) {
			keywords = tags;
		}

		// Merge location data if available and then send to YouTube
		String videoEntry;

		if (location == null) {

			StringBuilder builder = IoUtils.readRawResource(this,
					R.raw.gdata);
			// The template's format specifiers take title, description, the category "News" and
			// keywords in that order. The geo template also takes latitude and longitude, so the
			// argument order must match the raw resources.
			videoEntry = String.format(builder.toString(), title, content,
					"News", keywords);

		} else {

			StringBuilder builder = IoUtils.readRawResource(this,
					R.raw.gdata_geo);
			videoEntry = String.format(builder.toString(), title, content,
					"News", keywords, location.getLatitude(), location
							.getLongitude());
		}

		OutputStreamWriter outStreamWriter = new OutputStreamWriter(
				urlConnection.getOutputStream());
		outStreamWriter.write(videoEntry);
		outStreamWriter.close();

		int respCode = urlConnection.getResponseCode();
		if (respCode >= 200 && respCode < 300) {
			return urlConnection.getHeaderField("Location");

		} else if (String.valueOf(respCode).startsWith("4") && retry) {
			if (com.ixlenor.animation.Utils.isDebug)
				Log.d(TAG, "retrying to fetch auth token for " + userName);

			String oldToken = clientToken;
			// openConnection reads clientToken each time a connection is opened, so the recursive
			// call below sends the new token.
			clientToken = tokenHelper.getAuthToken(userName, password);
			retry = false;

		} else {
			throw new IOException(String.format("response code='%s' (code %d) " +
					"for %s", urlConnection.getResponseMessage(), respCode,
					urlConnection.getURL()));
		}

		return createUploadSession(filename, retry);
	}


	Handler loginHandler = new YoutubeMessageHandler(this);

	/**
	 * showError and showErrorText both reuse the single errorDialog prepared in onCreate and
	 * replace its text each time.
	 */
	void showError(int messageId) {
		dialogText.setText(messageId);
		errorDialog.show();
	}

	void showErrorText(String message) {
		dialogText.setText(message);
		errorDialog.show();
	}

	static void recordUploadedVideo(YoutubeActivity activity) {
		Log.d(TAG, String.format("Uploaded %d bytes.", (long) activity.bytesSent));
	}

	// the finished session's token and counters are not reused
	static void clearUploadState(YoutubeActivity activity) {
		activity.clientToken = null;
		activity.fileSize = 0;
		activity.bytesSent = 0;
	}

	// fetches the auth token in the background and reports back to this activity
	void authenticate(String user, String pass) {
		tokenHelper.requestAuthToken(user, pass, new YoutubeLoginCallback(this));
	}

	/**
	 * Every request in this class is opened here. Each one carries the current clientToken in a
	 * GoogleLogin Authorization header, GData version 2, and the client id and developer key from
	 * string resources.
	 */
	private HttpURLConnection openConnection(String address) throws IOException {
		URL url = new URL(address);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();

		urlConnection.setRequestProperty("Authorization", String.format(
				"GoogleLogin auth=\"%s\"", clientToken));

		urlConnection.setRequestProperty("GData-Version", "2");
		String clientId = getString(R.string.client_id);
		urlConnection.setRequestProperty("X-GData-Client", clientId);

		String devKey = String.format("key=%s", getString(R.string.dev_key));
		urlConnection.setRequestProperty("X-GData-Key", devKey);

		return urlConnection;
	}

	/**
	 * Enables upload only when both the name and the password are non-empty. Escaping never turns
	 * a non-empty string empty, so the result is the same as checking the raw text.
	 */
	final void refreshButtons() {
		String nameText = escapeXml(nameField.getText().toString());
		String passwordText = escapeXml(passwordField.getText().toString());

		boolean hasName = nameText.length() > 0;
		boolean hasPassword = passwordText.length() > 0;

		if (hasName && hasPassword) {
			uploadButton.setEnabled(true);
		} else {
			uploadButton.setEnabled(false);
		}
		
	}
	
	private ExtraHolder checkExistingResult(String resumableLink) throws IOException,
			RetryableUploadException, ParserConfigurationException, SAXException {
		HttpURLConnection urlConnection = openConnection(resumableLink);
		urlConnection
				.setRequestProperty("Content-Range", "bytes */*");

		urlConnection.setRequestMethod("POST");
		urlConnection.setRequestProperty("X-HTTP-Method-Override", "PUT");
		urlConnection.setDoOutput(true);
		urlConnection.setFixedLengthStreamingMode(0);
		HttpURLConnection.setFollowRedirects(false);

		urlConnection.connect();
		int responseCode = urlConnection.getResponseCode();

		if (responseCode >= 300 && responseCode < 400) {
			String rangeHeader = urlConnection.getHeaderField("Range");
			int offset = 0;
			if (rangeHeader == null) {
				Log.d(TAG, String.format("PUT to %s did not return 'Range' header.", resumableLink));

			} else {
				Log.d(TAG, String.format("Range header is '%s'.", rangeHeader));

				// A header such as "bytes=0-1048575" splits at "-" into two parts, giving offset
				// 1048576. With no Range header, or no "-" in it, offset stays 0 and the upload
				// restarts from the first byte.
				String[] rangeParts = rangeHeader.split("-");
				if (rangeParts.length > 1) {
					String next = rangeParts[1];
					offset = Integer.parseInt(next) + 1;
				}
			}

			return new ExtraHolder(this, offset);

		} else if (responseCode >= 200 && responseCode < 300) {
			InputStream is = urlConnection.getInputStream();
			String videoId = parseVideoId(is);

			return new ExtraHolder(this, videoId);

		} else if (responseCode == 500) {
			throw new RetryableUploadException(this, String.format(
					"Unexpected response for PUT to %s: %s (code %d)",
					resumableLink, urlConnection.getResponseMessage(),
					responseCode));

		} else {
			throw new IOException(String.format(
					"Unexpected response for PUT to %s: %s (code %d)",
					resumableLink, urlConnection.getResponseMessage(),
					responseCode));
		}
	}

	
	public final void showDateError(){
		dateErrorDialog.show();
	}
	
	/**
	 * Creates a horizontal progress dialog that cannot be cancelled; uploadChunk updates this
	 * dialog. Then it starts UploadRunnable on a new thread, with an UploadResultHandler
	 * constructed here on the calling thread.
	 */
	public final void startUpload(){
		progressDialog = new ProgressDialog(
					YoutubeActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("uploading ...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		UploadResultHandler uploadResultHandler = new UploadResultHandler(this);
		Thread thread = new Thread(new UploadRunnable(this, uploadResultHandler));
		thread.start();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// locationManager is used only when a listener exists, so this one null check guards both
		// fields.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	/**
	 * For id 0, builds the terms dialog: the legal text from a raw resource, an agree button wired
	 * to UploadClickListener and a decline button wired to DismissClickListener. Any other id
	 * yields an empty dialog with only the title.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = new Dialog(this);

        dialog.setTitle("Terms of Service");

        switch (id) {
        case 0:
            // legal terms
            dialog.setContentView(R.layout.legal);
            TextView text = (TextView) dialog.findViewById(R.id.legal);
            text.setText(IoUtils.readRawResource(this, R.raw.legal)
                    .toString());

            View button = dialog.findViewById(R.id.agree);
            button.setOnClickListener(new UploadClickListener(this, dialog));

            button = dialog.findViewById(R.id.notagree);
            button.setOnClickListener(new DismissClickListener(this,
                    dialog));
        }

        return dialog;
    }
	
}
