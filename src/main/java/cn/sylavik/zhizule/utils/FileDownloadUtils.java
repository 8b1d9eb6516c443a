/*
 * Checks for files and writes them under the AppConstValues.PIC_PATH directory, which is put in
 * front of every path given. write2SDCARDFromInputSteam copies a stream to a file in 4 KB chunks
 * and always closes the input. On failure it returns null, so callers can report the error.
 */
package cn.sylavik.zhizule.utils;

import cn.sylavik.zhizule.common.AppConstValues;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadUtils {
	/**
	 * 判断在SD卡中是否存在该文件
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean existSDFile(String filePath) {
		boolean result = false;
		File file = new File(AppConstValues.PIC_PATH + filePath);
		if (file.exists()) {
			result = true;
		}

		return result;
	}

	/**
	 * 根据输入流写入数据到SD卡
	 * 
	 * @param path
	 * @param fileName
	 * @param input
	 * @return
	 */
	public File write2SDCARDFromInputSteam(String path, String fileName, InputStream input) {
		File resultFile = null;
		OutputStream output = null;
		try {

			resultFile = new File(AppConstValues.PIC_PATH + path + fileName);// 根据路径和文件名创建一个File实例

			output = new FileOutputStream(resultFile);
			byte[] buffer = new byte[4 * 1024];
			int temp;
			// read returns -1 at end of stream; only the temp bytes actually read are written, so
			// a short final chunk such as 1000 bytes is not padded.
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			resultFile = null;
		} catch (IOException e) {
			e.printStackTrace();
			resultFile.delete();// 不留下写了一半的文件
			resultFile = null;
		} finally {
			try {
				if (output != null)
					output.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultFile;
	}
}
