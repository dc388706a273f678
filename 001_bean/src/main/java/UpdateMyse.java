/**
 * Entry point whose main ignores its arguments and returns at once.
 */
public class UpdateMyse {
    public static void main(String[] args) {

    }
}
