/*
 * Pairs a card id with an inner or external card type; the no-argument constructor leaves both
 * null.
 */
package unnamed;

public class CardInfo {

    public CardType cardType;

    public String cardId = null;

    public CardInfo() {
    }

    public CardInfo(CardType cardType, String cardId) {
        this.cardType = cardType;
        this.cardId = cardId;
    }

    public enum CardType {
        INNERCARD,
        EXTERNALCARD
    }
}
