/*
 * Runs a shared list of tasks on a fixed number of threads. createWorker builds a pool that holds
 * the task list and that many worker threads, and startAndJoin starts them all and waits for them.
 * Each worker takes the head of the shared list under a lock on that list, so every item is taken
 * by one worker and the list is emptied as work proceeds.
 */
package com.quanevo.file.util;

import java.util.ArrayList;
import java.util.List;

public class MultiThreadManager {


	public interface Task {
		void perform();
		String descriptor();
	}

	public static class WorkerThreadPool {
		public List<? extends Task> workerItems;
		public List<Thread> workers;

		public void startAndJoin() {
			// A null or empty list returns before any thread is started.
			if (workerItems == null || workerItems.size() == 0) {
				System.out.println("no tasks to work in pool");
				return;
			}
			for (Thread worker : workers) {
				worker.start();
			}
			try {
				for (Thread worker : workers) {
					worker.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		public int workerSize() {
			return workers.size();
		}

	}

	public static WorkerThreadPool createWorker(List<? extends Task> workerItems, int workerSize) {
		WorkerThreadPool pool = new WorkerThreadPool();
		pool.workerItems = workerItems;
		pool.workers = new ArrayList<Thread>();
		for (int i = 0; i < workerSize; ++i) {
			pool.workers.add(new WorkerThread(pool, i));
		}
		return pool;
	}

	public static class WorkerThread extends Thread {
		private WorkerThreadPool pool;
		private int id = 0;
		
		public WorkerThread(WorkerThreadPool pool, int id) {
			this.pool = pool;
			this.id = id;
		}

		public void run() {
			if (pool.workerItems == null || pool.workerItems.size() == 0) {
				return;
			}

			// This check is made without the lock, so the recheck inside it decides.
			while(pool.workerItems.size() != 0) {
				Task taskItem;
				synchronized (pool.workerItems) {
					// another worker may have taken the last item since the loop check
					if (pool.workerItems.size() == 0) {
						break;
					}
					taskItem = pool.workerItems.get(0);
					pool.workerItems.remove(0);
				}
				try {
					System.out.println("[thread-" + id + "]"+ "start item: " + taskItem.descriptor());
					taskItem.perform();
					System.out.println("[thread-" + id + "]"+ "finish item: " + taskItem.descriptor());
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("[thread-" + id + "]"+ "fail item: " + taskItem.descriptor());
				}
			}
		}
	}
}
