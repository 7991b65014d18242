/*
 * Chains byte-array transformations: each stage may hold a next stage, and process hands data to
 * the end of the chain first and then back outward. With stages A -> B -> C, A.process(x) returns
 * A.doProcess(B.doProcess(C.doProcess(x))). Subclasses supply doProcess, and any checked crypto or
 * I/O exception it throws propagates unchanged through process.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CryptoStage {
	/**
	 * A null next ends the chain, so a stage without one applies only its own doProcess.
	 */
	public CryptoStage next;

	public abstract byte[] doProcess(byte[] data) throws CertificateException, NoSuchAlgorithmException,
			IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException;

	public CryptoStage() {
	}

	public CryptoStage(CryptoStage next) {
		this.next = next;
	}

	// The chained stage runs first; this stage processes its output.
	public byte[] process(byte[] data) throws CertificateException, NoSuchAlgorithmException,
			IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException {
		byte[] result = data;
		if (next != null) {
			result = next.process(data);
		}
		return this.doProcess(result);
	}
}
