/*
 * Encrypts the current user's id with AES in CBC mode and builds the local addresses of the
 * poktools pages. getUserCrypt passes the stored key and IV constants to encrypt, and
 * PoktoolsBridge hands the result to the browser page.
 */
package com.selnolin.x3.poktools;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PoktoolsSecurityManager implements PoktoolsVariables{
	
	//aes cypher
	private static String ENCRYPT_NAME = "AES/CBC/PKCS5PADDING";
	private static int ENCRYPT_KEY_L = 16;
	
	private static String _KEY = "YOUR_KEY_HERE";
	private static String _NSERIE = "2112121211212121";
	private static String _NKEYPARTNER = "YOUR_PARTNER_KEY_HERE";
	
	/**
	 * Prints the encrypted form of a fixed id using the stored key and IV.
	 */
	public static void main(String[] a) {
	
		String _identifiant_user_selnolin = "65403";
		String _pseudo_user = "NONE";
		String _app = "TRAINER";
		String _lang = "FR";
		String _trial = "0";
		
		String url = encrypt(_KEY,_NSERIE,"22253");
		
		System.out.println("url:" + url);
		
		
		
	}

	
	/**
	 * Debug mode targets localhost on the default port, otherwise the application's server port;
	 * the random t parameter makes each address different, so a cached page is not reused.
	 */
	public static String getPoktoolsUrl(POKTOOLS tool, boolean debug) {
		String url = new String();
		
		if(debug){
			url = "http://localhost/opencards/"+I18NManager.getCurrentLocale().getLanguage().toLowerCase()+"/poktools/"+tool.getUrl()+"?t=" + Math.random();
		} else {
		
			url = "http://localhost:" + SelnolinApplication.getServerPort()+"/opencards/"+I18NManager.getCurrentLocale().getLanguage().toLowerCase()+"/poktools/"+tool.getUrl()+"?t=" + Math.random();

		}
		return url;
	}

	public static String getUserCrypt() {
	
		return encrypt(_KEY,_NSERIE,"" + SelnolinApplication.getApplicationService().getUserId());
	}

	
	/**
	 * The key is padded with '0' characters or cut to 16 characters, so a 10-character key gets
	 * six zeros appended.
	 */
	public static String encrypt(String key, String iv, String data) {
		
		try {
			if (key.length() < ENCRYPT_KEY_L) {
				int numPad = ENCRYPT_KEY_L - key.length();
		
				for(int i = 0; i < numPad; i++){
					key += "0"; //0 pad to len 16 bytes
				}
		
			} else if (key.length() > ENCRYPT_KEY_L) {
				key = key.substring(0, ENCRYPT_KEY_L);
			}
			
			// AES-CBC needs a 16-byte IV; any other length makes init throw, which ends in the
			// null return below.
			IvParameterSpec initVector = new IvParameterSpec(iv.getBytes("UTF-8"));
			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance(ENCRYPT_NAME);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, initVector);

			byte[] encryptedData = cipher.doFinal(data.getBytes());
			
			String base64_EncryptedData = Base64.getEncoder().encodeToString(encryptedData);
			String base64_IV = Base64.getEncoder().encodeToString(iv.getBytes("UTF-8"));
			
			// The result is Base64 ciphertext, a colon, then the Base64 IV, so a reader can split
			// on the colon; on any failure the trace is printed and null is returned.
			return base64_EncryptedData + ":" + base64_IV;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
