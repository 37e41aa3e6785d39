package Model.Language;

/**
 * A text that LocationTransform can relabel, for places that hold a plain String (e.g. a tree
 * root). LocationTransform checks the exact class, so do not subclass it.
 */
public class StringHolder {

	private String text;

	public StringHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the text, so a tree or list shows it directly; null when the text is null.
	 */
	public String toString() {
		return text;
	}
}
