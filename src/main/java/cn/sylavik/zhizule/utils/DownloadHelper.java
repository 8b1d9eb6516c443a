/*
 * Fetches content over HTTP in two ways. download reads a text resource line by line into a
 * string. downFile streams a resource to storage through FileDownloadUtils and skips the download
 * when the target file already exists. getInputStreamFromUrl opens the shared stream and rethrows
 * any failure, which downFile turns into -1. In download, errors are printed and whatever text was
 * read so far is returned.
 */
package cn.sylavik.zhizule.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadHelper {
	private URL url = null;

	/**
	 * 根据URL下载文件，前提是这个文件当中的内容是文本，函数的返回值就是文本当中的内容
	 * 
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// readLine drops line terminators, so the lines come back joined with no separator;
			// for example "a\nb" becomes "ab".
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
				System.out.println(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1 文件下载失败，0 文件下载完成，1 文件已经存在
	 */
	public int downFile(String urlStr, String path, String fileName) {
		int result = 0;

		try {
			FileDownloadUtils fileDownlUtils = new FileDownloadUtils();
			// The existence check and the write both get path + fileName, and FileDownloadUtils
			// puts PIC_PATH before each, so both refer to the same file.
			if (fileDownlUtils.existSDFile(path + fileName)) {
				result = 1;
			} else {
				InputStream inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileDownlUtils.write2SDCARDFromInputSteam(path, fileName, inputStream);
				if (resultFile == null) {
					result = -1;
				} else {
					result = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlString
	 * @return
	 */
	public static InputStream getInputStreamFromUrl(String urlString) throws IOException {

		InputStream is = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

			is = urlConnection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return is;

	}

}
