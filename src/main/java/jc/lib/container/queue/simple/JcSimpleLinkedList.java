/*
 * Keeps items in insertion order as a singly linked chain: addItem appends through the tail
 * reference in constant time, while get walks from the head, so a lookup takes as many steps as
 * its index.
 */
package jc.lib.container.queue.simple;

/** A singly linked list that appends at its end and walks from its head. */
public class JcSimpleLinkedList<T> {

	private static class Node<T> {
		final T		mItem;
		Node<T>		mNext;

		Node(T pItem) {
			this.mItem = pItem;
		}
	}

	private Node<T>	mHead;
	private Node<T>	mTail;
	private int		mItemCount;

	public void addItem(T pItem) {
		final Node<T> node = new Node<>(pItem);
		// A null tail means the list is empty, so the new node also becomes the head.
		if (this.mTail == null)
			this.mHead = node;
		else
			this.mTail.mNext = node;
		this.mTail = node;
		this.mItemCount++;
	}

	public T get(int pIndex) {
		if (pIndex < 0 || pIndex >= this.mItemCount)
			throw new IndexOutOfBoundsException("Index " + pIndex + " out of bounds for length " + this.mItemCount);
		Node<T> node = this.mHead;
		for (int i = 0; i < pIndex; i++)
			node = node.mNext;
		return node.mItem;
	}

	public int getItemCount() {
		return this.mItemCount;
	}

}
