/*
 * Hashes strings with MessageDigest and returns lowercase hex; the md5 and sha1 entry points all
 * go through digest, which encodes the text, hashes it, and writes each byte as two hex digits.
 * The one-argument forms use UTF-8 and return null for null or empty input, while the two-argument
 * forms also hash an empty string and use the platform charset when charsetName is null.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HASH散列运算工具类。<br>
 * 支持多种散列运算。
 *
 */
public class HashUtils {

	/**
	 * An unknown algorithm or charset is printed and yields null rather than an exception.
	 */
	private static String digest(String info, String charsetName, String algorithmName) {
		if (info == null) {
			return null;
		}
		// 创建具有指定算法名称的信息摘要
		MessageDigest algorithm;
		try {
			algorithm = MessageDigest.getInstance(algorithmName);
			if (charsetName != null) {
				// 使用指定的字节更新摘要，用指定的字节数组更新摘要
				algorithm.update(info.getBytes(charsetName));
			} else {
				algorithm.update(info.getBytes());
			}
			// 完成哈希计算，返回一个字节数组,该字节数组的长度是算法相关的
			byte[] digest = algorithm.digest();
			String result = "";
			for (int i = 0; i < digest.length; i++) {
				String oneByte = Integer.toHexString(digest[i] & 0xff);
				// toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a";
				// the & 0xff turns byte -1 into "ff" instead of "ffffffff".
				if (oneByte.length() == 1) {
					result = result + "0";
				}
				result = result + oneByte;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * MD5散列。
	 *
	 * @param info 要散列的信息。
	 * @return 返回散列后的16进制编码（字母小写）字符串。
	 */
	public static String md5(String info) {
		if (info != null && info.length() > 0) {
			return md5(info, "UTF-8");
		} else {
			return null;
		}
	}

	/**
	 * MD5散列。
	 *
	 * @param info        要散列的信息。
	 * @param charsetName 参与散列的字符串编码，未指定则按系统默认。
	 * @return 返回散列后的16进制编码（字母小写）字符串。
	 */
	public static String md5(String info, String charsetName) {
		return digest(info, charsetName, "MD5");
	}

	/**
	 * SHA1散列。
	 *
	 * @param info 要散列的信息。
	 * @return 返回散列后的16进制编码（字母小写）字符串。
	 */
	public static String sha1(String info) {
		if (info != null && info.length() > 0) {
			return sha1(info, "UTF-8");
		} else {
			return null;
		}
	}

	/**
	 * SHA1散列。
	 *
	 * @param info        要散列的信息。
	 * @param charsetName 参与散列的字符串编码，未指定则按系统默认。
	 * @return 返回散列后的16进制编码（字母小写）字符串。
	 */
	public static String sha1(String info, String charsetName) {
		return digest(info, charsetName, "SHA-1");
	}
}
