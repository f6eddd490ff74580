package com.garvario.caipiao.taskinterface;

/**
 * Callbacks for showing and hiding the loading state of a task.
 * 
 */
public interface TaskInterface {
	/**
	 * The interface itself fixes no calling thread or call order.
	 */
	public void showLoading();

	/**
	 * Pairs with showLoading to end the loading state.
	 */
	public void showLoaded();
}
