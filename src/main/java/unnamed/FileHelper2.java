/*
 * Static file helpers for recursive delete, little-endian conversion of short samples, reading a
 * file as one string, appending text, and writing shorts as raw bytes. Both writers follow one
 * pattern: they create the directory and the file, log through SecurityDefenceService and return
 * "" if file creation throws, then write. appendToFile returns dir on success, while
 * writeShortsToFile returns the full path.
 */
package unnamed;

import android.text.TextUtils;

import com.sophon.securitydefence.service.SecurityDefenceService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileHelper2 {
  public static final String logTag = "h";

  public static void deleteRecursively(String filename) {
    File file = new File(filename);

    // Nothing to do if file not exists
    if (!file.exists()) {
      return;
    }

    // If file is directory, recursively delete files within
    if (file.isDirectory()) {
      File[] files = file.listFiles();

      for (int i=0; i< files.length; i++) {
        deleteRecursively(files[i].getPath());
      }

      // The directory is deleted last because File.delete fails while it still has entries.
      file.delete();
    } else {
      file.delete();
    }
  }

  public static byte[] shortsToLittleEndianBytes(short[] data) {
    // Two bytes per sample; for example the short 0x0102 becomes the bytes 0x02, 0x01.
    byte[] byteData = new byte[data.length * 2];
    ByteBuffer byteBuffer = ByteBuffer.wrap(byteData);
    // The short view shares the wrapped array and inherits the little-endian order set just before
    // it, so put fills byteData directly.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
    return byteData;
  }

  public static String readFile(String dir, String filename) {
    if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
      return "";
    }
    File file = new File(dir, filename);
    if (!file.exists()) {
      return "";
    }
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      StringBuilder sb = new StringBuilder();
      String str;
      // readLine strips line terminators and nothing is appended between lines, so "a\nb" reads
      // back as "ab".
      while ((str=reader.readLine()) != null) {
        sb.append(str);
      }
      return sb.toString();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null){
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return "";
  }

  public static String appendToFile(String s, String dir, String filename) {
    File desFile = new File(dir);
    if (!desFile.exists()) {
      desFile.mkdirs();
    }

    String filePath = dir + File.separator + filename;
    File pitchPcmFile = new File(filePath);

    try {
      // createNewFile returns false without throwing when the file exists, so an existing file is
      // kept; only an I/O failure reaches the catch.
      pitchPcmFile.createNewFile();
    } catch (IOException e) {
      SecurityDefenceService.getInstance().log(logTag, 6, "file is exist:" + filePath);
      return "";
    }

    FileWriter fw = null;
    try {
      // Opened in append mode, so repeated calls accumulate text in the same file.
      fw = new FileWriter(pitchPcmFile, true);
      fw.write(s);
      fw.flush();
    } catch (IOException e) {
      return "";
    } finally {
      if (fw != null) {
        try {
          fw.close();
        } catch (IOException e) {}
      }
    }
    return dir;
  }

  public static String writeShortsToFile(short[] data, String dir, String filename) {
    File desFile = new File(dir);
    if (!desFile.exists()) {
      desFile.mkdirs();
    }

    String filePath = dir + File.separator + filename;
    File pitchPcmFile = new File(filePath);

    try {
      pitchPcmFile.createNewFile();
    } catch (IOException e) {
      SecurityDefenceService.getInstance().log(logTag, 6, "file is exist:" + filePath);
      return "";
    }

    FileOutputStream outToClose = null;
    BufferedOutputStream out = null;
    DataOutputStream dos = null;

    try{
      // Opened without append, so any existing content is replaced by the new samples.
      outToClose = new FileOutputStream(pitchPcmFile);
      out = new BufferedOutputStream(outToClose);
      dos = new DataOutputStream(out);

      byte[] byteData = shortsToLittleEndianBytes(data);
      dos.write(byteData, 0, byteData.length);
      dos.flush();
    } catch (FileNotFoundException ex){
      ex.printStackTrace();
      return "";
    } catch (IOException ex2){
      // Write failures other than being unable to open the file are rethrown unchecked instead of
      // returning "".
      throw new RuntimeException(ex2);
    } finally {
      try{
        if(dos!=null) dos.close();
        if(out!=null) out.close();
        if (outToClose != null) {
          outToClose.close();
        }
      }catch(IOException ex3){
        throw new RuntimeException(ex3);
      }
    }

    return filePath;
  }
}
