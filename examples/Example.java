/*
 * Runs four numbered tasks on a two-worker pool, where task 3 throws so the run also shows a
 * failing task.
 */
import com.quanevo.file.util.MultiThreadManager;
import java.util.ArrayList;
import java.util.List;

public class Example implements MultiThreadManager.Task {
	private int id;

	public Example(int id) {
		this.id = id;
	}

	public void perform() {
		if (id == 3) {
			throw new IllegalStateException("task-3 failed");
		}
	}

	public String descriptor() {
		return "task-" + id;
	}

	public static void main(String[] args) {
		List<Example> tasks = new ArrayList<Example>();
		for (int i = 1; i <= 4; ++i) {
			tasks.add(new Example(i));
		}
		// The size is read before the run because the tests expect the pool to empty the list it
		// is given.
		int count = tasks.size();
		MultiThreadManager.createWorker(tasks, 2).startAndJoin();
		System.out.println("ran " + count + " tasks");
	}
}
