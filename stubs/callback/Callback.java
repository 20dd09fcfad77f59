// Stand-in for the Play review library's completion listener: told when a task completes.
package callback;

public interface Callback<T> {
    void recordUsage(UsageResult<T> result);
}
