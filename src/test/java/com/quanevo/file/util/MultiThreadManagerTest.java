/*
 * Drives the worker pool with anonymous tasks that count their runs in an AtomicIntegerArray, and
 * captures what the pool prints to System.out. Cases cover 50 tasks on four workers, one throwing
 * task on a single worker, and an empty list.
 */
package com.quanevo.file.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Test;

import com.quanevo.file.util.MultiThreadManager.Task;
import com.quanevo.file.util.MultiThreadManager.WorkerThreadPool;

public class MultiThreadManagerTest {

	private static String run(WorkerThreadPool pool) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		pool.startAndJoin();
		System.setOut(out);
		return log.toString();
	}

	/**
	 * A failing index outside 0 to length-1, such as -1, makes every task succeed.
	 */
	private static List<Task> tasks(final AtomicIntegerArray performed, final int failing) {
		List<Task> tasks = new ArrayList<Task>();
		for (int i = 0; i < performed.length(); ++i) {
			final int index = i;
			tasks.add(new Task() {
				public void perform() {
					// The count is taken before the throw, so the failing task still records
					// exactly 1.
					performed.incrementAndGet(index);
					if (index == failing) {
						throw new IllegalStateException();
					}
				}
				public String descriptor() {
					return "task-" + index;
				}
			});
		}
		return tasks;
	}

	@Test
	public void runsEveryTaskOnceAcrossWorkers() {
		AtomicIntegerArray performed = new AtomicIntegerArray(50);
		List<Task> tasks = tasks(performed, -1);
		String log = run(MultiThreadManager.createWorker(tasks, 4));
		assertTrue(tasks.isEmpty());
		for (int i = 0; i < 50; ++i) {
			assertEquals(1, performed.get(i));
			// The start line for each task must come before its finish line, with any other
			// workers' output allowed between them.
			assertTrue(log.matches("(?s).*\\]start item: task-" + i + "\n.*\\]finish item: task-" + i + "\n.*"));
		}
	}

	@Test
	public void failingTaskIsLoggedAndOthersRun() {
		AtomicIntegerArray performed = new AtomicIntegerArray(3);
		String log = run(MultiThreadManager.createWorker(tasks(performed, 1), 1));
		assertEquals("[1, 1, 1]", performed.toString());
		// With one worker, after task-1 fails the same thread goes straight on to task-2.
		assertTrue(log.contains("[thread-0]fail item: task-1\n[thread-0]start item: task-2"));
	}

	@Test
	public void emptyListStartsNoWorker() {
		WorkerThreadPool pool = MultiThreadManager.createWorker(new ArrayList<Task>(), 2);
		assertEquals("no tasks to work in pool\n", run(pool));
		// The pool still holds a worker, but it is never started.
		assertEquals(Thread.State.NEW, pool.workers.get(0).getState());
	}
}
