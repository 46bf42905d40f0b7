package ext.lib.fx.skin;

/**
 * Builders of inline CSS declarations (without a trailing ';').
 */
public class FxCssUtil {

	/**
	 * A top-to-bottom gradient in n bands that alternate between the two colours, e.g. n=2 gives
	 * color1, color2, color1.
	 *
	 * @param color1 first colour (top)
	 * @param color2 second colour
	 * @param n      number of bands, at least 1
	 * @return -fx-background-color: linear-gradient(...)
	 */
	public static String css_backgroundColor_linearGradient(String color1, String color2, int n) {
		StringBuilder sb = new StringBuilder("-fx-background-color: linear-gradient(to bottom");
		for (int i = 0; i <= n; i++) {
			sb.append(", ").append(i % 2 == 0 ? color1 : color2).append(' ').append(i * 100 / n).append('%');
		}
		return sb.append(')').toString();
	}
}
