/*
 * Static file helpers: read a whole file into a byte array or a ByteArrayOutputStream, delete a
 * file with logging, and convert between image files and Base64 strings. Errors are printed or
 * logged and end up as null or "" results, not thrown.
 */
package com.prirator.suitcase.business.excel;

import android.util.Log;

import com.prirator.suitcase.common.util.Base64;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * 读取文件的全部字节。
     */
    public static byte[] getByte(File file) {
        // A null file returns null at once.
        byte[] ret = null;
        FileInputStream in = null;
        if (file == null) {
            return ret;
        }
        try {
            in = new FileInputStream(file);
            
            int length = (int) file.length();
            if (length > Integer.MAX_VALUE) {
                return null;
            }
            byte[] bytes = new byte[length];
            ret = bytes;
            int offset = 0;
            int numRead = 0;
            // Reads until the array is full or read returns -1: a 10-byte file read as 4 and then
            // 6 bytes ends with offset 10.
            while (offset < bytes.length && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            // A file that ends before its reported length gives null.
            if (offset < bytes.length) {
                System.out.println("file length is error");
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 读取文件内容到字节输出流。
     */
    public static ByteArrayOutputStream getOutStreamByte(String pathStr, int bufSize) {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            // 捕获到InputStream对象
            in = new BufferedInputStream(new FileInputStream(pathStr));
            // 新建一个byte空间来存放读出来的字节。
            out = new ByteArrayOutputStream(bufSize);
            // bufSize sets both the initial capacity of the output stream and the size of each
            // read chunk.
            byte[] cbuf = new byte[bufSize];
            int len = 0;
            // 用in.read(cbuf)将其读到byte[]中。若没有byte可读则返回-1.
            while ((len = in.read(cbuf)) != -1) {
                out.write(cbuf, 0, len);
            }
            // The finally block still closes both streams, but closing a ByteArrayOutputStream has
            // no effect, so the returned stream stays readable. A missing file leaves out null,
            // and null is returned.
            return out;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return out;
    }

    /**
     * 删除指定文件。
     * 
     * @param path
     *            文件路径
     */
    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            // The same message is logged whether the file is missing or its deletion fails.
            if (!f.delete()) {
                Log.i("文件删除失败：", path);
            }
        } else {
            Log.i("文件删除失败：", path);
        }
    }

    /**
     * 
     * 函数功能描述 : 将指定文件转化为Base64字符串。
     * 
     * @param imgFile
     *            文件路径
     * @return 转化为Base64的字符串
     */
    public static String encodeBase64File(String imgFile) {
        try {
            // 待处理的图片
            File file = new File(imgFile);
            // A missing source file returns ""; so does a null path from ImageUtil.getimage, and
            // any exception returns null.
            if (!file.exists()) {
                return "";
            }
            String afterCompressPath = ImageUtil.getimage(imgFile);
            if (StringUtils.isNull(afterCompressPath))
                return "";
            File imageFile = new File(afterCompressPath);
            FileInputStream imageInFile = new FileInputStream(imageFile);
            // The bytes are read from the file returned by ImageUtil.getimage, which may differ
            // from the path given.
            byte[] imageData = new byte[(int) imageFile.length()];
            imageInFile.read(imageData);
            imageInFile.close();
            // Base64对图片进行编码
            String base64StrCode = Base64.encodeToString(imageData, android.util.Base64.DEFAULT);
            return base64StrCode;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 
     * 函数功能描述 : 将Base64字符串转化为文件。
     * 
     * @param imgStr
     * @param targetPath
     * @return 转化为文件的路径
     */
    public static String decoderBase64File(String imgStr, String targetPath) {
        // Returns "" for empty input and targetPath on success. On failure it also returns "".
        if (StringUtils.isNull(imgStr))
            return "";
        FileOutputStream fout = null;
        try {
            try {
                // Before decoding, the trimmed string is written to abc1.txt under the travel-bill
                // path. A failure there is only printed and does not stop the decode.
                FileWriter fw = new FileWriter(new File(Constant.Path.TRAVELBILL_PATH + "/abc1.txt"));
                fw.write(imgStr.trim());
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File f = new File(targetPath);
            if (!f.exists())
                f.createNewFile();
            // Trimming removes spaces and line breaks at either end before decoding; the
            // FileOutputStream then replaces any content already in the target file.
            byte[] b = Base64.decode(imgStr.trim(), android.util.Base64.DEFAULT);
            // 写到本地
            fout = new FileOutputStream(targetPath);
            fout.write(b);
            fout.close();
            return targetPath;
        } catch (Exception ex) {
            return "";
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
