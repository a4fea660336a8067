package cn.evledex.net.base;

import java.io.IOException;

public abstract class NetTask {
	protected NetRequest request;

	public NetTask(NetRequest request) {
		this.request = request;
	}

	/**
	 * Attempts to execute the task exactly once.
	 * 
	 * @throws IOException
	 *             if the task attempted to be but could not be executed
	 */
	public final void execute() throws IOException {
		// Runs doExecute() exactly once; any retrying is up to the subclass.
		doExecute();
	}

	protected abstract void doExecute() throws IOException;

	protected abstract void onError(IOException exception);

}
