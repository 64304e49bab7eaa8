/*
 * Supplies AnimatorWrapper instances backed by ValueAnimatorImpl, through a shared provider or the
 * static create shortcut.
 */
package animation2;

public class AnimatorFactory {
    public static final AnimatorWrapper.AnimatorProvider FACTORY = new AnimatorWrapper.AnimatorProvider() {
        @Override
        public AnimatorWrapper create() {
            return new AnimatorWrapper(new ValueAnimatorImpl());
        }
    };

    public static AnimatorWrapper create() {
        return FACTORY.create();
    }
}
