package a4;

/**
 * Plain stand-in for the ads SDK's ad manager (minified name): d pauses, e resumes.
 */
public interface ij {
    void d();

    void e();
}
