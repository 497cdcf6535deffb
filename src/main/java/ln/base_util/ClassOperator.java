/*
 * Pairs a runtime class check with a typed function: test reports whether the input is an instance
 * of the stored class, and apply casts it to that class and hands it to onApply. Calling test
 * first avoids the ClassCastException that Class.cast throws for other inputs.
 */
package ln.base_util;

import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public abstract class ClassOperator<T, C, R> implements Predicate<T>, Function<T, R> {

	public static <T, C, R> ClassOperator<T, C, R> onFunction(@NotNull Class<C> clazz, @NotNull Function<C, R> function) {
		return new ClassOperator<T, C, R>(clazz) {
			@Override
			protected R onApply(C t) {
				return function.apply(t);
			}
		};
	}

	@NotNull
	private final Class<C> type;

	public ClassOperator(@NotNull Class<C> type) {
		this.type = type;
	}

	

	@Override
	public final boolean test(T t) {
		return type.isInstance(t);
	}

	@Override
	public final R apply(T t) {
		return onApply(type.cast(t));
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}

	/**
	 * Only the stored class counts, so two operators for one class but different functions are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ClassOperator))
			return false;
		ClassOperator<?, ?, ?> other = (ClassOperator<?, ?, ?>) obj;
		return type.equals(other.type);
	}

	/**
	 * Override this method when applying
	 * 
	 * <b>The input is cast to type C before this is called</b>
	 */
	protected abstract R onApply(C t);

}
