package jc.lib.container.collection.list.array;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A list backed by an ArrayList, with item-named methods. */
public class JcArrayList<T> implements Iterable<T> {

	private final ArrayList<T> mItems;

	public JcArrayList() {
		this.mItems = new ArrayList<>();
	}

	public JcArrayList(int pInitialCapacity) {
		this.mItems = new ArrayList<>(pInitialCapacity);
	}

	public JcArrayList(Collection<? extends T> pItems) {
		// Copies pItems; later changes to it do not show here, and a null collection throws.
		this.mItems = new ArrayList<>(pItems);
	}

	public JcArrayList(T[] pItems) {
		// Copies the array, so later writes to pItems do not show in this list.
		this.mItems = new ArrayList<>(Arrays.asList(pItems));
	}

	public void addItem(T pItem) {
		this.mItems.add(pItem);
	}

	/** Adds the item only if the list does not hold it yet. @return true if it was added */
	public boolean addItemUnique(T pItem) {
		// contains uses equals and scans the list, so adding n unique items costs O(n²).
		if (this.mItems.contains(pItem))
			return false;
		return this.mItems.add(pItem);
	}

	public void addItemsUnique(Collection<? extends T> pItems) {
		for (final T item : pItems)
			this.addItemUnique(item);
	}

	public boolean removeItem(T pItem) {
		return this.mItems.remove(pItem);
	}

	public void removeAllItems() {
		this.mItems.clear();
	}

	public int getItemCount() {
		return this.mItems.size();
	}

	@SuppressWarnings("unchecked")
	public T[] toArray(Class<T> pClass) {
		// The array has the exact size, so toArray fills it and returns it; an item not of pClass
		// throws ArrayStoreException.
		return this.mItems.toArray((T[]) Array.newInstance(pClass, this.mItems.size()));
	}

	/** @return the backing list; changes to it change this list */
	public List<T> asList() {
		return this.mItems;
	}

	@Override
	public Iterator<T> iterator() {
		return this.mItems.iterator();
	}

	@Override
	public String toString() {
		return this.mItems.toString();
	}

}
