/*
 * Serves the file or files of the current QR share without requiring authentication. A GET is
 * accepted only when the text after "/qr" equals the session's time suffix, so links from earlier
 * shares get 404. When the session has a current file, the handler may play a sound, streams the
 * content through FileHandler, then notifies QrShareReport listeners. isDownloadFromMobile decides
 * from the request headers whether a request counts for the sound. POST, PUT and DELETE do
 * nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.qr;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.component.webshareSdk.report.qrshare.QrShareReport;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.media.SoundPlayer;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

/**
 * 二维码处理器：
 */
public class QrHandler extends BaseHandler {

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		// Set before delegating to super.handle, so the base dispatch lets QR links be opened
		// without logging in.
		authRequired = false;
		super.handle(request, response, context);
	}

	@Override
	protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String path) {
		if (!path.startsWith(getPathPrefix())) {
			return;
		}

		// The rest of the path after "/qr" must match the suffix exactly; with a suffix "S", only
		// "/qrS" is served.
		String available = path.substring(getPathPrefix().length());
		if (!available.equals(QrShareSession.instance.getTimeSuffix())) {
			response.setStatusCode(404);
			return;
		}

		QrShareFile file = QrShareSession.instance.getCurrentFile();
		// With no current file the request ends with no status set here.
		if (file == null) {
			return;
		}
		// Only the sound depends on this check. The file is sent and listeners are notified for
		// every matching request.
		if (isDownloadFromMobile(request)) {
			SoundPlayer.instance.playSound(AppContext.getInstance().getContext());
		}
		sendShareFile(file, request, response);
		QrShareReport.instance.notifyQrShareListeners();

	}

	/**
	 * Traced cases: a user agent without "Android" or "iPhone" gives true. For a mobile agent, no
	 * Range and no keep-alive gives true. Keep-alive with Range "bytes=0-" gives true. Keep-alive
	 * without Range gives false, Range without keep-alive gives false, and keep-alive with Range
	 * "bytes=500-" gives false.
	 */
	private boolean isDownloadFromMobile(HttpRequest request) {
		Header headerRange = request.getFirstHeader("Range");
		Header headerConnection = request.getFirstHeader("Connection");
		Header headerUserAgent = request.getFirstHeader("User-Agent");

		boolean isMobileUA = false;
		if (headerUserAgent != null) {
			String userAgent = headerUserAgent.getValue();
			if (userAgent != null) {
				if (userAgent.contains("Android") || userAgent.contains("iPhone")) {
					isMobileUA = true;
				}
			}
		}

		if (isMobileUA == false) {
			return true;
		}

		boolean isSingleTransfer = false;
		if (headerConnection != null) {
			// The comparison ignores case, so "Keep-Alive" also counts as keep-alive.
			if (headerConnection.getValue().toLowerCase().equals("keep-alive")) {
				isSingleTransfer = true;
			}
		}

		boolean isDownloadFile = false;
		if (headerRange != null || isSingleTransfer) {
			isDownloadFile = true;
		}

		boolean isFirstBurst = false;
		if (headerRange != null && isSingleTransfer) {
			if (headerRange.getValue().startsWith("bytes=0-")) {
				isFirstBurst = true;
			}
		}

		// Counts only a plain request or the first ranged chunk of a keep-alive download.
		return !isDownloadFile || isFirstBurst;
	}

	/**
	 * mPath takes precedence; the list is used only when mPath is null, and if both are null
	 * nothing is sent.
	 */
	private void sendShareFile(QrShareFile file, HttpRequest request, HttpResponse response) {
		if (file.mPath != null) {
			FileHandler.sendFile(file.mPath, file.mIsApp, file.mIsImageFolder,
					file.mIsVideoFolder, request, response);
		} else if (file.mPathList != null) {
			try {
				FileHandler.sendFiles(file.mPathList.toArray(new String[file.mPathList.size()]),
						file.mIsApp, file.mIsImageFolder, file.mIsVideoFolder,
						request, response);
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected String getPathPrefix() {
		return "/qr";
	}

	@Override
	protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String path) {

	}

	@Override
	protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String path) {

	}


	@Override
	protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {

	}


}
