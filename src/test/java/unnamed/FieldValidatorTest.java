package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** FieldValidator's rules, with the shipped English texts: null accepts, a text refuses. */
public class FieldValidatorTest {
	@Test
	public void emptyIsRefusedOnlyWhenRequired() throws Throwable {
		if (FreshStart.elsewhere(this, "emptyIsRefusedOnlyWhenRequired")) {
			return;
		}
		SdkJobsTest.start();
		assertEquals("The field must not be empty", new FieldValidator(0, true).transform(""));
		assertEquals("The field must not be empty", new FieldValidator(4, true).transform(null));
		assertNull(new FieldValidator(0, false).transform(""));
		assertNull(StringTransform.create(0, false).transform(""));
	}

	@Test
	public void digitsPhoneAndMail() throws Throwable {
		if (FreshStart.elsewhere(this, "digitsPhoneAndMail")) {
			return;
		}
		SdkJobsTest.start();
		assertNull(new FieldValidator(0, true).transform("0123"));
		assertEquals("Only digits are allowed", new FieldValidator(0, true).transform("+12"));
		assertNull(new FieldValidator(1, true).transform("+7912"));
		assertEquals("Only digits and a leading + are allowed", new FieldValidator(1, true).transform("79+12"));
		assertNull(new FieldValidator(2, true).transform("a@b.c"));
		assertEquals("Not an e-mail address", new FieldValidator(2, true).transform("a.b"));
		assertNull(new FieldValidator(5, true).transform("any text"));
	}

	@Test
	public void namesAndPasswords() throws Throwable {
		if (FreshStart.elsewhere(this, "namesAndPasswords")) {
			return;
		}
		SdkJobsTest.start();
		FieldValidator name = new FieldValidator(3, true);
		assertNull(name.transform("pilot_1.a"));
		assertEquals("At least 4 characters", name.transform("abc"));
		assertEquals("At most 24 characters", name.transform("abcdefghijklmnopqrstuvwxy"));
		assertEquals("Must not start or end with a dot", name.transform("pilot."));
		assertEquals("Contains characters that are not allowed", name.transform("pi lot"));
		FieldValidator password = new FieldValidator(4, true);
		assertNull(password.transform("a@b#c_d.e"));
		assertEquals("At most 50 characters", password.transform("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxy"));
		assertEquals("Contains characters that are not allowed", password.transform("pa ss"));
	}
}
