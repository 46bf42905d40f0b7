package ext.libx.fx;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * A period: start bound (dateTimePane1) ~ end bound (dateTimePane2). Either may be empty.
 */
public class FxxPeriodPane extends HBox {

	public final DateTimePane dateTimePane1 = new DateTimePane();

	public final DateTimePane dateTimePane2 = new DateTimePane();

	/**
	 * @param type 1: a period of dates, the only type there is
	 */
	public FxxPeriodPane(int type) {
		super(4);
		setAlignment(Pos.CENTER_LEFT);
		getChildren().addAll(dateTimePane1, new Label("～"), dateTimePane2);
	}

	/**
	 * Copies both bounds of another period.
	 *
	 * @param other period
	 */
	public void setValue(FxxPeriodPane other) {
		dateTimePane1.setCalendar(other.dateTimePane1.getCalendar());
		dateTimePane2.setCalendar(other.dateTimePane2.getCalendar());
	}

	/**
	 * Date picker read and written as a Calendar (start of the day, default time zone).
	 */
	public static class DateTimePane extends DatePicker {

		/**
		 * @param calendar date, or null to empty the picker
		 */
		public void setCalendar(Calendar calendar) {
			setValue(calendar == null ? null : calendar.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		}

		/**
		 * @return the date at 00:00, or null when empty
		 */
		public Calendar getCalendar() {
			LocalDate date = getValue();
			return date == null ? null : GregorianCalendar.from(date.atStartOfDay(ZoneId.systemDefault()));
		}
	}
}
