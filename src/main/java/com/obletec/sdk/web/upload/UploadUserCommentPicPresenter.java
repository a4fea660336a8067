/*
 * Builds a multipart/form-data POST that uploads a user comment together with picture files.
 * setRequestParams must run first: it stores the identity, page and comment text from a Bundle and
 * turns each path in "filePathList" into a FormFile. getPostByteArrayEntity then writes a leading
 * line break, a text part carrying XML built from those fields, one part per file with its bytes,
 * and the closing delimiter. addCustomHeaders sets the matching Content-Type header with the same
 * boundary.
 */
package com.obletec.sdk.web.upload;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.web.upload.entity.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadUserCommentPicPresenter extends ObleTecXmlPresenter {
	/**
	 * Every part header and the final delimiter are built from PREFIX, BOUNDARY and LINE_END, and
	 * the boundary must match the one sent in the Content-Type header.
	 */
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String BOUNDARY = "OCqxMF6-JxtxoMDHmoG5W5eY9MGRsTBp";
	private String identityId;
	private String pageId;
	/**
	 * These two values are fixed in the XML; only identityId, pageId and commentary come from the
	 * request Bundle.
	 */
	private String contentType = "6";
	private String commentary;
	private String isCommentType = "0";
	private List<FormFile> formFileList;

	public UploadUserCommentPicPresenter(int requestType, Class<?> responseClass) {
		super(requestType, responseClass);
	}

	public UploadUserCommentPicPresenter(int requestType, RequestResultListener listener, Class<?> responseClass) {
		super(requestType, listener, responseClass);
	}

	/**
	 * The text part is named "lat" and its body is the XML from getXMLParams followed by two line
	 * breaks, so the next "--" plus boundary starts on its own line.
	 */
	private String getParams() {
		StringBuilder paramStr = new StringBuilder();
		paramStr.append(PREFIX).append(BOUNDARY).append(LINE_END).
				append("Content-Disposition: form-data; name=\"lat\"" + LINE_END)
				.append("Content-Type: text/plain; charset="+ "UTF-8" + LINE_END)
				.append("Content-Transfer-Encoding: 8bit" + LINE_END)
				.append(LINE_END)
				.append(getXMLParams()).append(LINE_END)
				.append(LINE_END);
		return paramStr.toString();
	}

	private StringBuilder getXMLParams() {
		StringBuilder paramsBuilder = new StringBuilder();
		// Only the three Bundle values are passed through escapeXml, while the two fixed values
		// are written as they are and srcBookReviewId is always empty.
		paramsBuilder.append("<Request>")
				.append("<UploadUserCommentPicReq>")
				.append("<identityId>").append(BookChapterCache.escapeXml(identityId)).append("</identityId>")
				.append("<pageId>").append(BookChapterCache.escapeXml(pageId)).append("</pageId>")
				.append("<contentType>").append(contentType).append("</contentType>")
				.append("<commentary>").append(BookChapterCache.escapeXml(commentary)).append("</commentary>")
				.append("<isCommentType>").append(isCommentType).append("</isCommentType>")
				.append("<srcBookReviewId>").append("</srcBookReviewId>")
				.append("</UploadUserCommentPicReq>")
				.append("</Request>");
		return paramsBuilder;
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public void addCustomHeaders() {
		super.addCustomHeaders();
		mHeaders.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
	}

	@Override
	public byte[] getPostByteArrayEntity() {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// This CRLF comes before the first boundary, so the body starts with an empty line.
			baos.write(LINE_END.getBytes());
			baos.write(getParams().getBytes());
			// formFileList is null when no "filePathList" was given. Then no file parts are
			// written.
			for (int i = 0; formFileList != null && i < formFileList.size(); i++) {
				FormFile formFile = formFileList.get(i);
				// Entries whose File is null are skipped, but i still advances, so
				// getParameterName gets the list position: with two files, the names come from
				// positions 0 and 1 even if the first is skipped.
				if (formFile.getFile() != null) {
					StringBuffer fileExplain = new StringBuffer();
					fileExplain.append(PREFIX);
					fileExplain.append(BOUNDARY);
					fileExplain.append(LINE_END);
					fileExplain.append("Content-Disposition: form-data;name=\"" + formFile.getParameterName(i)
							+ "\";filename=\"" + formFile.getFilname() + "\"" + LINE_END);
					fileExplain.append("Content-Type: " + formFile.getContentType() + LINE_END);
					fileExplain.append("Content-Transfer-Encoding: " + formFile.getEncoding() + LINE_END);
					fileExplain.append(LINE_END);
					baos.write(fileExplain.toString().getBytes());
					InputStream inputStream = new FileInputStream(formFile.getFile());
					byte[] buffer = new byte[1024];
					int length = 0;
					// Copies the file in 1024-byte chunks until read returns -1 at end of file.
					while ((length = inputStream.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
					}
					inputStream.close();
					baos.write(LINE_END.getBytes());
				}
			}
			// The closing delimiter is "--", then the boundary, then "--" and CRLF, which ends the
			// multipart body.
			baos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
			return baos.toByteArray();
		} catch (Exception e) {
			// Any failure, such as a missing file, is printed and the method returns null instead
			// of a partial body.
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public void setRequestParams(Bundle params) {
		identityId = params.getString("identityId");
		pageId = params.getString("pageId");
		commentary = params.getString("commentary");
		List<String> simplePathList = params.getStringArrayList("filePathList");
		// Without a "filePathList" entry, formFileList keeps its earlier value, which is null on a
		// new presenter.
		if(simplePathList!=null){
			formFileList = new ArrayList<>();
			for(int i=0;i<simplePathList.size();i++){
				// Paths are not checked here; a missing file fails later, when
				// getPostByteArrayEntity opens it with FileInputStream.
				File file = new File(simplePathList.get(i));
				FormFile formFile = new FormFile(file);
				formFileList.add(formFile);
			}
		}
	}

	@Override
	public String getReqName() {
		return "uploadUserCommentPic";
	}
}
