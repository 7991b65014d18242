/*
 * AgreementServiceImpl answers from the app config, falling back to its own context.
 */
package unnamed;

/**
 * Whether the user has agreed to the privacy terms.
 */
public interface AgreementService {
    boolean isAgreed();
}
