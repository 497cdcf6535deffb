/*
 * Checks ClassOperator: test accepts only instances of the given class, and apply casts and
 * delegates, so it throws ClassCastException on other types. Null fails test but still reaches a
 * subclass's onApply. Equality and hashCode depend only on the class.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ClassOperatorTest {

	@Test
	void onFunctionTestsTypeAndApplies() {
		ClassOperator<Object, String, Integer> length = ClassOperator.onFunction(String.class, String::length);
		assertTrue(length.test("abc"));
		assertFalse(length.test(42));
		assertEquals(3, length.apply("abc"));
		// apply does not check the type itself, so callers must call test first.
		assertThrows(ClassCastException.class, () -> length.apply(42));
	}

	@Test
	void nullReachesOnApplyOfSubclass() {
		ClassOperator<Object, String, String> operator = new ClassOperator<Object, String, String>(String.class) {
			@Override
			protected String onApply(String t) {
				return "got " + t;
			}
		};
		assertFalse(operator.test(null));
		// Null is passed to onApply even though test rejected it.
		assertEquals("got null", operator.apply(null));
	}

	@Test
	void equalityFollowsTheClassOnly() {
		ClassOperator<Object, String, Integer> length = ClassOperator.onFunction(String.class, String::length);
		ClassOperator<Object, String, Integer> hash = ClassOperator.onFunction(String.class, String::hashCode);
		// The two operators differ only in their function, yet they compare equal.
		assertEquals(length, hash);
		assertEquals(length.hashCode(), hash.hashCode());
		assertNotEquals(length, ClassOperator.onFunction(Integer.class, Integer::intValue));
	}
}
