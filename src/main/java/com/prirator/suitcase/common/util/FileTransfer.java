/*
 * Uploads local files to an HTTP server and downloads files from it, passing every URL through
 * ServerSetting.rewrite first. The upload entry points send image files (any file BitmapFactory
 * can read bounds from) as a series of 60 KB POST requests, each with a byte Range. Other files go
 * up in one chunked POST written by postLargeFileByPiece, and a separate method posts an in-memory
 * byte array as multipart. Upload replies are XML bodies that parseSimpleXML reduces to 0 or -1,
 * and the int-returning methods report 0 for success or -1 for failure. The shared Interruptable
 * is polled between buffers, and a pause surfaces as InterruptedException once streams are closed.
 */
package com.prirator.suitcase.common.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prirator.suitcase.bean.share.NewContent;
import com.prirator.suitcase.bean.share.UploadContentInfo;
import com.prirator.suitcase.bean.share.UploadResult;
import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.bean.trans.UpFileFirstResultResp;
import com.prirator.suitcase.bean.trans.UploadFileReq;
import com.prirator.suitcase.bean.trans.UploadFileResp;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.interruptable.Interruptable;
import com.prirator.suitcase.common.util.interruptable.InterruptedException;
import com.prirator.suitcase.http.HttpHandler;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 文件传输客户端
 */
public class FileTransfer {
    private final static String TAG = FileTransfer.class.getName();
    /**
     * Per-thread slot holding the response object or upload task id of the transfer running on
     * that thread; every transfer method that sets it also removes it in its finally block, so a
     * pooled thread does not keep a stale value.
     */
    private ThreadLocal<Object> localResult = new ThreadLocal<Object>();
    /**
     * Polled before each buffer is read or sent; a true result stops the loop and makes the
     * looping methods throw InterruptedException instead of returning a code.
     */
    private Interruptable interruptable;

    /**
     * A null argument is replaced by a no-op Interruptable whose isInterrupted always returns
     * false, so transfers then run to the end and cannot be paused.
     */
    public FileTransfer(Interruptable interruptable) {
        if (null == interruptable) {
            this.interruptable = new Interruptable() {
                public void interrupt() {

                }

                public boolean isInterrupted() {
                    return false;
                }

                public void attachThread(Thread thread) {

                }

                public Thread attachedThread() {
                    return Thread.currentThread();
                }
            };
        } else {
            this.interruptable = interruptable;
        }
    }

    /**
     * Takes the entry at currentIndex of the request's upload list and routes it by content. Image
     * files go to uploadImage, and all other files go to uploadFileChunked. The same
     * alreadyUploadSize offset is handed on, so both paths can resume a partly sent file.
     */
    public int upLoadFile(UpFileFirstResultResp upFileFirstResultResp, int currentIndex, int alreadyUploadSize,
                          SCResponse<UploadFileResp> scResponse, SCRequest<UploadFileReq> uploadFileReqSCRequest) {
        String filePath = uploadFileReqSCRequest.getRequest().getUploadContentList()[currentIndex].getFilePath();
        File file = new File(filePath);
        XLog.i(TAG, isImage(file.getAbsolutePath()) + "");
        if (isImage(file.getAbsolutePath())) {
            return uploadImage(upFileFirstResultResp, currentIndex, alreadyUploadSize, uploadFileReqSCRequest);
        } else {
            return uploadFileChunked(upFileFirstResultResp, currentIndex, alreadyUploadSize, uploadFileReqSCRequest);
        }
    }

    /**
     * Sends the file as separate 60 KB POSTs, each with an inclusive Range, a contentSize and a
     * RangeType of 1 for a middle slice or 2 for the last. For a 150,000-byte file from offset 0,
     * the slices are bytes=0-61439, then 61440-122879, then 122880-149999. The last slice carries
     * 27,120 bytes, RangeType 2 and contentSize 150000.
     */
    private int uploadImage(UpFileFirstResultResp upFileFirstResultResp, int currentIndex, int alreadyUploadSize,
                            SCRequest<UploadFileReq> uploadFileReqSCRequest) {
        this.localResult.set(upFileFirstResultResp);
        UploadResult uploadResult = upFileFirstResultResp.getUploadResult();
        UploadContentInfo uploadContentInfo = uploadFileReqSCRequest.getRequest().getUploadContentList()[currentIndex];
        String realFileName = uploadContentInfo.getFilePath();
        HttpURLConnection httpConnection;
        String contentName;
        try {
            // Reinterprets the name's default-charset bytes as ISO-8859-1 so that each byte
            // becomes one header character; the raw name is used only if that charset were
            // unsupported.
            contentName = new String(uploadContentInfo.getContentName().getBytes(), "ISO-8859-1");
        } catch (UnsupportedEncodingException e1) {
            contentName = uploadContentInfo.getContentName();
        }
        boolean flag = false;
        InputStream is = null;
        try {
            File file = new File(realFileName);
            // When the path is not a regular file, such as a directory, the content name is looked
            // up inside it.
            if (!file.isFile()) {
                file = new File(realFileName + File.separator + contentName);
            }
            is = new FileInputStream(file);

            // Compared with each slice's end to detect the final slice.
            int total = (int) file.length();
            byte[] buffer = new byte[1024 * 60];
            int perSize;

            // Moves past bytes the server already has, so the first slice starts at the resume
            // offset.
            is.skip(alreadyUploadSize);
            perSize = is.read(buffer);

            // Set once the file is open; a slice whose reply is not resultCode 0 clears it, but
            // the loop still sends the remaining slices.
            flag = true;
            // Ends when read reports end of file or the Interruptable reports a pause.
            while (perSize > 0 && !interruptable.isInterrupted()) {

                int uploadedEnd = alreadyUploadSize + perSize;

                boolean isCompleted = false;
                if (uploadedEnd >= total) {
                    isCompleted = true;
                }
                String URLPath = uploadResult.getRedirectionUrl();
                httpConnection = (HttpURLConnection) new URL(ServerSetting.rewrite(URLPath)).openConnection();
                httpConnection.addRequestProperty("charset", "UTF-8");
                httpConnection.setRequestMethod("POST");

                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(true);
                String rcsToken = MyApp.rcsToken;
                String userName = MyApp.userName;
                String accessName = MyApp.accessName;
                HttpHandler.makeAuthInfo(httpConnection, accessName,
                        userName, rcsToken, 1);
                httpConnection.addRequestProperty(
                        "Content-Type", "image/jpeg;name=" + contentName);
                // The end of the Range is inclusive, hence the minus one: 61,440 bytes from offset
                // 0 give bytes=0-61439.
                httpConnection.addRequestProperty("Range", "bytes=" + alreadyUploadSize + "-" + (uploadedEnd - 1));
                // Intermediate slices report the bytes sent so far, and the final slice reports
                // the whole file length.
                httpConnection.addRequestProperty(
                        "contentSize",
                        (isCompleted ? total : uploadedEnd) + "");
                httpConnection.addRequestProperty("UploadtaskID", uploadResult.getUploadTaskID());
                httpConnection.addRequestProperty("Content-Length", perSize + "");
                httpConnection.addRequestProperty("RangeType", isCompleted ? "2" : "1");
                httpConnection.addRequestProperty("Connection", "keep-alive");
                // Returning from inside the try still runs the finally block, which clears
                // localResult and closes the file stream.
                if (TextUtils.isEmpty(uploadContentInfo.getFilePath())) {
                    return -1;
                }

                httpConnection.connect();
                OutputStream outputStream = httpConnection.getOutputStream();
                outputStream.write(buffer, 0, perSize);
                outputStream.flush();
                outputStream.close();
                // Asking for the response code waits for the server's reply to this slice before
                // its body is parsed.
                XLog.i(TAG, "===jordan-debug-con.getResponseCode(): " + httpConnection.getResponseCode());
                int result = parseSimpleXML(httpConnection.getInputStream());
                if (result == -1) {
                    flag = false;
                }
                // Advances the offset so that the next slice's Range continues where this one
                // ended.
                alreadyUploadSize += perSize;

                perSize = is.read(buffer);
            }

        } catch (Exception ex) {
            // Any failure, including a bad URL, I/O error or parse problem, ends the loop and
            // yields -1 below.
            ex.printStackTrace();
            flag = false;
        } finally {
            localResult.remove();
            closeQuietly(is);
        }
        // Checked after cleanup, so a paused upload throws even if every sent slice succeeded.
        if (interruptable.isInterrupted()) {
            throw new InterruptedException("user paused.");
        }

        if (flag) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Sends the whole remaining file in one POST, using chunked streaming in 10 KB chunks. Large
     * .doc and .txt files are first gzip-compressed in memory. The reply's resultCode decides
     * whether 0 or -1 is returned, and I/O or URL errors give -1.
     */
    private int uploadFileChunked(UpFileFirstResultResp upFileFirstResultResp, int currentIndex, int alreadyUploadSize,
                                  SCRequest<UploadFileReq> scRequest) {
        this.localResult.set(upFileFirstResultResp);
        UploadResult uploadResult = upFileFirstResultResp.getUploadResult();
        NewContent[] newContentIDList = uploadResult.getNewContentIDList();
        UploadFileReq request = scRequest.getRequest();
        InputStream inputStream = null;
        try {
            String URLPath = uploadResult.getRedirectionUrl();
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.rewrite(URLPath)).openConnection();
            conn.addRequestProperty("charset", "UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
                String rcsToken = MyApp.rcsToken;
                String userName = MyApp.userName;
                String accessName = MyApp.accessName;
                HttpHandler.makeAuthInfo(conn,accessName,
                        userName, rcsToken, 1);

            // The name header comes from the server's newContentIDList at the same index, not from
            // the local upload list.
            conn.addRequestProperty("Content-Type", "*/*;name=" + new String(newContentIDList[currentIndex].getContentName().getBytes(), "ISO-8859-1"));
            conn.addRequestProperty("UploadtaskID", uploadResult.getUploadTaskID());
            conn.setChunkedStreamingMode(1024 * 10);
            boolean gzipBody = false;
            String filePath = request.getUploadContentList()[currentIndex].getFilePath();
            // Checked before any file is opened; the finally block still clears localResult.
            if (TextUtils.isEmpty(filePath))
                return -1;
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            // available() serves as the size estimate, and the file length is used when it reports
            // zero.
            int fileSize = inputStream.available();
            if (fileSize == 0) {
                fileSize = (int) file.length();
            }
            // Compression applies only to .doc or .txt files of at least 102,400 bytes: a 200 KB
            // .txt is gzipped, while a 50 KB one is sent raw.
            if ((file.getName().endsWith(".doc") || file.getName().endsWith(".txt"))) {
                if (inputStream.available() >= 1024 * 100) {
                    gzipBody = true;
                }
            }

            // Compresses the whole file into memory and swaps the file stream for a stream over
            // the compressed bytes, so fileSize becomes the compressed length.
            if (gzipBody) {
                conn.addRequestProperty("Content-Encoding", "gzip");
                byte[] buf = new byte[10240];
                int len = -1;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                GZIPOutputStream gout = new GZIPOutputStream(bout);
                while ((len = inputStream.read(buf)) != -1) {
                    gout.write(buf, 0, len);
                }
                gout.close();
                byte[] b = bout.toByteArray();
                inputStream.close();
                inputStream = new ByteArrayInputStream(b);

                fileSize = b.length;
            }
            // These three headers take the size declared in the request rather than the bytes
            // actually streamed, so with gzip they still describe the uncompressed file.
            conn.addRequestProperty("Range", "bytes=" + alreadyUploadSize + "-" + request.getUploadContentList()[currentIndex].getContentSize());
            conn.addRequestProperty("contentSize", request.getUploadContentList()[currentIndex].getContentSize() + "");

            conn.addRequestProperty("Content-Length", request.getUploadContentList()[currentIndex].getContentSize() + "");
            // The body is written by postLargeFileByPiece, which skips alreadyUploadSize bytes of
            // whichever stream is passed, compressed or not.
            if (postLargeFileByPiece(scRequest, alreadyUploadSize, conn,
                    inputStream, gzipBody, fileSize) == -1) {
                return -1;
            }
            // Read only after the body is fully written; a reply whose resultCode is not 0 becomes
            // -1.
            int resultState = parseSimpleXML(conn.getInputStream());
            if (resultState == -1) {
                return -1;
            } else {
                return 0;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return -1;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            localResult.remove();
            closeQuietly(inputStream);
        }
    }

    /**
     * 进行普通文件的上传，多文件一起上传，无上传进度查看
     */
    public int upLoadFile(UploadResult uploadResult, byte[] sourceData) {
        // Makes one POST per entry in newContentIDList, all to the same redirection URL and all
        // carrying the same sourceData, with each entry's content name used as the filename. The
        // method returns 0 only if every request completes without an exception. The reply bodies
        // are not parsed.
        NewContent[] newContentIDList = uploadResult.getNewContentIDList();
        HttpURLConnection httpConnection = null;
        final String NEWLINE = "\r\n";
        final String PREFIX = "--";
        final String BOUNDARY = "---------------------------7d9950509b4";
        OutputStream outputStream = null;
        try {
            for (int i = 0; i < newContentIDList.length; i++) {
                String filePath = newContentIDList[i].getContentName();
                String URLPAth = uploadResult.getRedirectionUrl();
                httpConnection = (HttpURLConnection) new URL(ServerSetting.rewrite(URLPAth)).openConnection();
                httpConnection.addRequestProperty("charset", "UTF-8");
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoOutput(true);
                String rcsToken = MyApp.rcsToken;
                String userName = MyApp.userName;
                String accessName = MyApp.accessName;
                HttpHandler.makeAuthInfo(httpConnection, accessName,
                        userName, rcsToken, 1);

                int perSize = sourceData.length;
                // The boundary declared here must match the PREFIX+BOUNDARY lines written into the
                // body below.
                httpConnection.addRequestProperty("Content-Type", "multipart/related;" + "boundary=\"" + BOUNDARY + "\"");
                String endLine = NEWLINE + PREFIX + BOUNDARY + PREFIX + NEWLINE;
                String fileHeadStr = PREFIX + BOUNDARY + NEWLINE + "Content-Disposition: form-data; name=\"file\"; filename="
                        + "\"" + filePath + "\"" + NEWLINE + "Content-Type: application/octet-stream" + NEWLINE + NEWLINE;
                // The Range and contentSize describe only the payload: 1,000 bytes give
                // bytes=0-999 and contentSize 1000, while Content-Length also counts the multipart
                // framing.
                httpConnection.addRequestProperty("Range", "bytes=" + 0 + "-" + (perSize - 1));
                httpConnection.addRequestProperty("contentSize", "" + perSize);
                String FileNameStr = PREFIX + BOUNDARY + NEWLINE + "Content-Disposition:form-data; name=\"Filename\"" + NEWLINE + NEWLINE + filePath + NEWLINE;
                String UploadCodeNameStr = PREFIX + BOUNDARY + NEWLINE + "Content-Disposition:form-data; name=\"uploadCode\"" + NEWLINE + NEWLINE;
                // The uploadCode value is Base64 of userName:taskID without line wrapping,
                // followed by CRLF.
                String valueStr = Base64.encodeToString((userName + ":" + uploadResult.getUploadTaskID()).getBytes("UTF-8"), android.util.Base64.NO_WRAP) + NEWLINE;
                httpConnection.addRequestProperty("UploadtaskID", uploadResult.getUploadTaskID());
                // Adds the UTF-8 byte length of each framing string to the payload size.
                // Fixed-length streaming mode requires this count to equal exactly what is written
                // below. The write order is the uploadCode part, its value, the Filename part, the
                // file header, the data and the closing boundary.
                perSize = perSize + fileHeadStr.getBytes("UTF-8").length + endLine.getBytes("UTF-8").length + UploadCodeNameStr.getBytes("UTF-8").length + valueStr.getBytes("UTF-8").length + FileNameStr.getBytes("UTF-8").length;
                httpConnection.addRequestProperty("Content-Length", "" + perSize);
                httpConnection.setFixedLengthStreamingMode(perSize);
                httpConnection.connect();
                outputStream = httpConnection.getOutputStream();
                outputStream.write(UploadCodeNameStr.getBytes("UTF-8"));
                outputStream.write(valueStr.getBytes("UTF-8"));
                outputStream.write(FileNameStr.getBytes("UTF-8"));
                outputStream.write(fileHeadStr.getBytes("UTF-8"));
                outputStream.write(sourceData, 0, sourceData.length);
                outputStream.write(endLine.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
                // Opening and closing the response stream completes the exchange before the next
                // entry; only an I/O error here counts as failure.
                httpConnection.getInputStream().close();
                httpConnection.disconnect();
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return -1;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            // Closes the last stream and connection; any exception here is swallowed, including
            // the one raised when the list was empty and both are still null.
            try {
                outputStream.close();
                httpConnection.disconnect();
            } catch (Exception ex) {
            }
        }
        return 0;
    }

    /**
     * Applies the same directory-plus-title fallback as the worker methods, then sends images to
     * resumeUploadImage and other files to resumeUploadFileChunked. The offset arrives as a
     * decimal string and is parsed by the chosen method.
     */
    public int resumeUpLoadFile(SCRequest<?> uploadFileReqSCRequest, String URLPath, String uploadTaskID,
                                String filePath, String title, String alreadyUploadSize, String contentName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            file = new File(filePath + File.separator + title);
        }
        if (isImage(file.getAbsolutePath())) {
            return resumeUploadImage(uploadFileReqSCRequest, URLPath, uploadTaskID, filePath, title, alreadyUploadSize, contentName);
        } else {
            return resumeUploadFileChunked(uploadFileReqSCRequest, URLPath, uploadTaskID, filePath, title, alreadyUploadSize, contentName);
        }
    }

    private int resumeUploadImage(SCRequest<?> uploadFileReqSCRequest, String URLPath, String uploadTaskID,
                                  String filePath, String title, String alreadyUploadSize, String contentName) {
        this.localResult.set(uploadTaskID);
        boolean flag = false;
        InputStream is = null;
        try {
            // A non-numeric offset throws NumberFormatException, which the catch below turns into
            // -1.
            int alreadyLength = Integer.parseInt(alreadyUploadSize);

            File file = new File(filePath);
            if (!file.isFile()) {
                file = new File(filePath + File.separator + title);
            }
            is = new FileInputStream(file);

            int total = (int) file.length();
            byte[] buffer = new byte[1024 * 60];
            int perSize;

            is.skip(alreadyLength);
            perSize = is.read(buffer);

            flag = true;
            while (perSize > 0 && !interruptable.isInterrupted()) {

                int uploadedEnd = alreadyLength + perSize;

                boolean isCompleted = false;
                if (uploadedEnd >= total) {
                    isCompleted = true;
                }

                HttpURLConnection httpConnection = (HttpURLConnection) new URL(ServerSetting.rewrite(URLPath)).openConnection();
                httpConnection.addRequestProperty("charset", "UTF-8");
                httpConnection.setRequestMethod("POST");

                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(true);
                String rcsToken = MyApp.rcsToken;
                String userName = MyApp.userName;
                String accessName = MyApp.accessName;
                HttpHandler.makeAuthInfo(httpConnection, accessName,
                        userName, rcsToken, 1);
                httpConnection.addRequestProperty(
                        "Content-Type", "*/*;name=" + new String(title.getBytes(), "ISO-8859-1"));
                // For example, resuming a 100,000-byte file at 61440 sends one 38,560-byte slice
                // with bytes=61440-99999, ContentSize 100000 and RangeType 2.
                httpConnection.addRequestProperty("Range", "bytes=" + alreadyLength + "-" + (uploadedEnd - 1));
                httpConnection.addRequestProperty(
                        "ContentSize", (isCompleted ? total : uploadedEnd) + "");
                httpConnection.addRequestProperty("UploadtaskID", uploadTaskID);
                httpConnection.addRequestProperty("Content-Length", perSize + "");
                httpConnection.addRequestProperty("UploadName", "contentName=" + contentName);
                httpConnection.addRequestProperty("Connection", "keep-alive");
                httpConnection.addRequestProperty("RangeType", isCompleted ? "2" : "1");
                httpConnection.connect();
                OutputStream outputStream = httpConnection.getOutputStream();
                outputStream.write(buffer, 0, perSize);
                outputStream.flush();
                outputStream.close();
                XLog.i(TAG, "===jordan-debug-con.getResponseCode(): " + httpConnection.getResponseCode());
                int result = parseSimpleXML(httpConnection.getInputStream());

                // A failed slice clears flag, but the remaining slices are still sent.
                if (result == -1) {
                    flag = false;
                }

                alreadyLength += perSize;
                perSize = is.read(buffer);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            flag = false;
        } finally {
            localResult.remove();
            closeQuietly(is);
        }
        // Checked after the stream is closed, so a pause throws rather than returning a code.
        if (interruptable.isInterrupted()) {
            throw new InterruptedException("user paused.");
        }

        if (flag) {
            return 0;
        } else {
            return -1;
        }
    }


    /**
     * Resends the rest of a file in one POST to the given URL. An image would get fixed-length
     * streaming of the remaining bytes, and any other file gets 10 KB chunked streaming. No
     * compression is applied. flag becomes true only if posting succeeds, and is cleared again if
     * the reply's resultCode is not 0. A caught URL or I/O error leaves it false, giving -1.
     */
    private int resumeUploadFileChunked(SCRequest<?> uploadFileReqSCRequest, String URLPath, String uploadTaskID,
                                        String filePath, String title, String alreadyUploadSize, String contentName) {
        this.localResult.set(uploadTaskID);
        boolean flag = false;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = (HttpURLConnection) new URL(ServerSetting.rewrite(URLPath)).openConnection();
            conn.addRequestProperty("charset", "UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            File file = new File(filePath);
            if (!file.isFile()) {
                file = new File(filePath + File.separator + title);
            }
            inputStream = new FileInputStream(file);

            if ((file.getName().endsWith(".doc") || file.getName().endsWith(".txt"))) {
                inputStream.available();
            }
            String rcsToken = MyApp.rcsToken;
            String userName = MyApp.userName;
            String accessName = MyApp.accessName;
            HttpHandler.makeAuthInfo(conn, accessName,
                    userName, rcsToken, 1);

            conn.addRequestProperty("Content-Type", "*/*;name=" + new String(title.getBytes(), "ISO-8859-1"));
            conn.addRequestProperty("UploadtaskID", uploadTaskID);
            conn.addRequestProperty("UploadName", "contentName=" + contentName);

            if (isImage(file.getAbsolutePath())) {
                // The fixed length is the remaining byte count: 500,000 available and an offset of
                // 200,000 give 300,000.
                conn.setFixedLengthStreamingMode((inputStream.available() - Integer.parseInt(alreadyUploadSize)));
            } else {
                conn.setChunkedStreamingMode(1024 * 10);
            }

            int fileSize = inputStream.available();

            conn.addRequestProperty("Range", "bytes=" + alreadyUploadSize + "-" + inputStream.available());
            conn.addRequestProperty("contentSize", inputStream.available() + "");
            conn.addRequestProperty("Content-Length", (inputStream.available() - Integer.parseInt(alreadyUploadSize)) + "");
            if (fileSize == 0) {
                fileSize = (int) file.length();
            }

            // postLargeFileByPiece calls connect again, which HttpURLConnection ignores once the
            // connection is already made.
            conn.connect();
            if (postLargeFileByPiece(uploadFileReqSCRequest,
                    Integer.parseInt(alreadyUploadSize), conn, inputStream, false, fileSize) == -1) {
                flag = false;
            } else {
                flag = true;
            }
            // Runs even after a failed post; here flag can only be cleared, never set.
            int resultState = parseSimpleXML(conn.getInputStream());
            if (resultState == -1) {
                flag = false;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            localResult.remove();
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }

        if (flag) {
            return 0;
        } else {
            return -1;
        }
    }

    // Decodes only the bounds; a file that is not an image leaves outWidth at -1
    private boolean isImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

    /**
     * Fetches a URL with a GET and no auth headers, and reads the whole body into memory. A gzip
     * body is inflated first, and the bytes are then passed through Base64.decode. If decoding
     * throws, the undecoded bytes are returned. I/O errors are rethrown as RuntimeException.
     */
    public byte[] downloadFile(String downloadURL) {
        InputStream in;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(ServerSetting.rewrite(downloadURL)).openConnection();
            urlConnection.addRequestProperty("charset", "UTF-8");
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.connect();
            in = urlConnection.getInputStream();
            String encoding = urlConnection.getHeaderField("Content-Encoding");

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPInputStream gzin;
            byte[] buffer = new byte[1024];
            int offset = 0;
            // Only a Content-Encoding of gzip, in any letter case, is inflated; other encodings
            // and a missing header are copied as they are.
            if (encoding != null) {
                if (encoding.equalsIgnoreCase("gzip")) {
                    gzin = new GZIPInputStream(in);
                    while ((offset = gzin.read(buffer)) > 0) {
                        out.write(buffer, 0, offset);
                    }
                    out.flush();
                    gzin.close();
                } else {
                    while ((offset = in.read(buffer)) > 0) {
                        out.write(buffer, 0, offset);
                    }
                    out.flush();
                }
            } else {
                while ((offset = in.read(buffer)) > 0) {
                    out.write(buffer, 0, offset);
                }
                out.flush();
            }

            byte[] data = out.toByteArray();

            try {
                // The exception is swallowed on purpose, so a body that cannot be decoded is
                // returned unchanged.
                data = Base64.decode(data, android.util.Base64.NO_WRAP);
            } catch (Exception e) {
            }
            out.close();
            in.close();
            return data;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Streams a GET response into a file under the request's saved path, using the request's file
     * name or one taken from Content-Disposition. On success the absolute path is stored in the
     * response. Other failures delete the file, clear the path and return -1. A pause rethrows
     * InterruptedException and leaves the partial file without setting the path.
     */
    public int downLoadFile(DownloadFileResp downloadFileResp, SCRequest<DownloadFileReq> request) {
        this.localResult.set(downloadFileResp);
        boolean flag = false;
        // Copied before connecting, so the caller sees the URL even when the download fails.
        downloadFileResp.setDownloadURL(request.getRequest().getDownloadURL());
        DownloadFileReq req = request.getRequest();
        String fileName = req.getFileName();
        File file = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            String downloadURL = downloadFileResp.getDownloadURL();
            conn = (HttpURLConnection) new URL(ServerSetting.rewrite(downloadURL)).openConnection();
            conn.addRequestProperty("charset", "UTF-8");
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = null;
            is = conn.getInputStream();
            String encoding = conn.getHeaderField("Content-Encoding");
            flag = true;

            if (TextUtils.isEmpty(fileName)) {
                String contentDisposition = conn.getHeaderField("Content-Disposition");
                // A missing header clears flag, and the substring call that follows then throws;
                // the catch below turns this into -1.
                flag = !TextUtils.isEmpty(contentDisposition);
                // Takes the text after the first '=' and strips enclosing quotes: attachment;
                // filename="a.txt" gives a.txt.
                contentDisposition = contentDisposition.substring(contentDisposition.indexOf("=") + 1).replaceAll("^\"(.*)\"$", "$1");
                // Names such as %E6%96%87.txt are URL-decoded; any other name has its characters
                // treated as ISO-8859-1 bytes and decoded as GB2312.
                if (matchURLEncode(contentDisposition)) {
                    fileName = URLDecoder.decode(contentDisposition);
                } else {
                    fileName = new String(contentDisposition.getBytes("ISO-8859-1"), "GB2312").intern();
                }
                // Keeps the last 200 characters so that the extension survives: a 250-character
                // name loses its first 50.
                if (fileName.length() > 200) {
                    fileName = fileName.substring(fileName.length() - 200);
                }
            }
            File dir = new File(req.getSavedPath());
            if (!dir.exists())
                dir.mkdirs();
            File target = new File(req.getSavedPath() + File.separator + fileName);
            // Compares canonical paths, so a name such as ../x that resolves outside the save
            // directory raises IOException before any file is created, and nothing is deleted.
            if (!isInsideDir(new File(req.getSavedPath() + File.separator), target)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            file = target;
            // A failed create clears flag, but opening the output stream is still attempted.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    flag = false;
                }
            }

            out = new FileOutputStream(file);
            int len = -1;
            byte[] buf = new byte[10240];
            GZIPInputStream gzin;
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                gzin = new GZIPInputStream(is);
                // The pause flag is checked before every read, so at most one 10 KB buffer is
                // written after a pause is requested.
                while (!interruptable.isInterrupted() && (len = gzin.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                gzin.close();
            } else {
                while (!interruptable.isInterrupted() && (len = is.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
            out.close();
            is.close();

            // The catch below rethrows this before the delete branch, so the partial file stays on
            // disk.
            if (interruptable.isInterrupted()) {
                throw new InterruptedException("user paused.");
            }
            downloadFileResp.setLocalPath(file.getAbsolutePath());

        } catch (InterruptedException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (file != null) {
                downloadFileResp.setLocalPath(null);
                file.delete();
            }
            flag = false;
        } finally {
            localResult.remove();
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (flag) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test. The appended separator
     * stops a sibling from matching: with base /data/dl, a target in /data/dl2 is rejected, while
     * /data/dl/a.txt passes.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Null is ignored and close errors are discarded, so finally blocks can call this for streams
     * that may never have been opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    //处理url decoder问题
    private static boolean matchURLEncode(String str) {
        if (str == null) {
            return false;
        }
        // Matches two percent signs with letters, digits or hyphens between them: %E6%96%87
        // matches, while a%20b.txt does not because no second % follows.
        Pattern p = Pattern.compile("%[-a-zA-Z0-9]+%");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Connects the connection if it is not already connected, skips alreadyUploadSize bytes of the
     * stream and copies the rest in 10 KB reads to the request body. It returns -1 on IOException
     * and 0 otherwise. A pause closes the body early and then throws InterruptedException.
     */
    @SuppressWarnings("unused")
    private int postLargeFileByPiece(SCRequest<?> scRequest, int alreadyUploadSize,
                                     HttpURLConnection httpConnection, InputStream inputStream,
                                     Boolean zipCompressed, int totalFuileSizeToUpload) {
        byte[] buffer = new byte[1024 * 10];
        int perSize;
        try {
            httpConnection.connect();
            // The offset counts from the stream's current position. uploadFileChunked passes its
            // already-uploaded size, so a zero offset sends the whole stream.
            inputStream.skip(alreadyUploadSize);
            OutputStream outputStream = httpConnection.getOutputStream();
            perSize = inputStream.read(buffer);
            while (perSize > 0 && !interruptable.isInterrupted()) {
                outputStream.write(buffer, 0, perSize);

                perSize = inputStream.read(buffer);
            }
            outputStream.flush();
            outputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
        if (interruptable.isInterrupted()) {
            throw new InterruptedException("user paused.");
        }
        return 0;
    }

    /**
     * Returns 0 only when the first resultCode element's text parses to zero:
     * <result><resultCode>0</resultCode></result> gives 0, while resultCode 9000 gives -1. A
     * missing element or non-numeric text throws a runtime exception to the caller instead of
     * returning -1.
     */
    private int parseSimpleXML(InputStream inStream) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        // Coalescing merges CDATA into the surrounding text, so the first child holds the whole
        // code value.
        factory.setCoalescing(true);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(inStream);
            doc.normalize();
            Element data = doc.getDocumentElement();
            NodeList nodes = data.getElementsByTagName("resultCode");
            int i = Integer.parseInt(nodes.item(0).getFirstChild().getNodeValue());
            if (i == 0) {
                return 0;
            } else {
                return -1;
            }

        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
            return -1;
        } catch (SAXException ex) {
            ex.printStackTrace();
            return -1;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
    }
}
