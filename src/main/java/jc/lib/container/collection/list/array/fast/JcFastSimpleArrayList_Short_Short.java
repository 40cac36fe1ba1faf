/*
 * Stores pairs of shorts in two parallel lists of fixed-size array blocks, with X values in one
 * list and Y values in the other. When the current block pair is full, a new pair is appended.
 * getItem maps an index to a block and an offset and copies the pair into one shared Pos.
 * consumeNext walks the items in insertion order from a cursor. main fills a list of block size 3
 * and prints it.
 */
package jc.lib.container.collection.list.array.fast;

import jc.lib.container.queue.simple.JcSimpleLinkedList;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXArrayIndexOutOfBoundsException;

public class JcFastSimpleArrayList_Short_Short {

	/**
	 * Seven pairs with block size 3 fill three block pairs. The last pair holds one item, so its
	 * two unused slots print as 0/0.
	 */
	public static void main(String... args) throws JcXArrayIndexOutOfBoundsException {
		final JcFastSimpleArrayList_Short_Short l = new JcFastSimpleArrayList_Short_Short(3);
		l.addItem(1, 2);
		l.addItem(1, 3);
		l.addItem(1, 4);

		l.addItem(2, 5);
		l.addItem(2, 6);
		l.addItem(2, 7);

		l.addItem(3, 8);

		l.printInnerStructure();

		System.out.println("Consuming:");
		while (true) {
			final Pos p = l.consumeNext();
			if (p == null)
				return;
			System.out.println("\t" + p);
		}
	}

	private void printInnerStructure() {
		System.out.println("---------------------------------------------------------------------");
		System.out.println("\tBlock Size:\t\t\t" + this.mBlockSize);
		System.out.println("\tmItemCount:\t\t\t" + this.mItemCount);

		System.out.println("\tmItemCountInCurrentBucket:\t" + this.mItemCountInCurrentBucket);
		System.out.println("\tmCurrentBucket:\t\t\t" + this.mCurrentBucketX);
		System.out.println("\tBuckets:\t\t\t" + this.mBucketsX.getItemCount());
		int counter = 0;
		for (int i = 0; i < this.mBucketsX.getItemCount(); i++) {
			final short[] bucketX = this.mBucketsX.get(i);
			final short[] bucketY = this.mBucketsY.get(i);

			System.out.println("\t\tBucket #" + counter + ":");
			{
				int innerCounter = 0;
				for (int j = 0; j < bucketX.length; j++) {
					// The global number is block number times block size plus slot. For example,
					// block 2, slot 0 prints #6.
					System.out.println("\t\t\t#" + (counter * this.mBlockSize + innerCounter) + "\t" + innerCounter + ":\t" + bucketX[j] + "/" + bucketY[j]);
					innerCounter++;
				}
			}
			counter++;
		}
		System.out.println("---------------------------------------------------------------------");
	}

	protected final JcSimpleLinkedList<short[]>	mBucketsX				= new JcSimpleLinkedList<>();
	protected final JcSimpleLinkedList<short[]>	mBucketsY				= new JcSimpleLinkedList<>();
	/**
	 * Every getItem and consumeNext returns this same object, so a caller must read x and y before
	 * the next call overwrites them.
	 */
	private final Pos							mPos					= new Pos();
	protected final int							mBlockSize;
	protected int								mItemCount				= 0;
	protected int								mItemCountInCurrentBucket= 0;
	protected short[]							mCurrentBucketX			= null;
	protected short[]							mCurrentBucketY			= null;

	/**
	 * Cursor for consumeNext. Items before it stay stored and are still reachable through getItem.
	 */
	private int									mMinIndex				= 0;

	public JcFastSimpleArrayList_Short_Short(int pBlockSize) {
		this.mBlockSize = pBlockSize;
	}

	public void addItem(short pX, short pY) {
		// A new block is made when none exists yet or the current one is full.
		// mItemCountInCurrentBucket counts only the slots used in the last block.
		if (this.mCurrentBucketX == null || this.mCurrentBucketX.length <= this.mItemCountInCurrentBucket) {
			this.mCurrentBucketX = new short[this.mBlockSize];
			this.mBucketsX.addItem(this.mCurrentBucketX);
			this.mCurrentBucketY = new short[this.mBlockSize];
			this.mBucketsY.addItem(this.mCurrentBucketY);
			this.mItemCountInCurrentBucket = 0;
		}

		// Both arrays are written at the same slot, so block i of mBucketsX and block i of
		// mBucketsY always hold matching halves.
		this.mCurrentBucketX[this.mItemCountInCurrentBucket] = pX;
		this.mCurrentBucketY[this.mItemCountInCurrentBucket] = pY;
		this.mItemCountInCurrentBucket++;
		this.mItemCount++;
	}

	public void addItem(int pX, int pY) {
		// The casts keep only the low 16 bits, so 70000 becomes 4464.
		addItem((short) pX, (short) pY);
	}

	public int getItemCount() {
		return this.mItemCount;
	}

	public Pos getItem(int pIndex) {
		// With block size 3, index 7 is in block 2 at slot 1.
		final int bucketIndex = pIndex / this.mBlockSize;
		final int innerIndex = pIndex % this.mBlockSize;

		final short[] bucketX = this.mBucketsX.get(bucketIndex);
		final short[] bucketY = this.mBucketsY.get(bucketIndex);

		this.mPos.x = bucketX[innerIndex];
		this.mPos.y = bucketY[innerIndex];

		return this.mPos;
	}

	public Pos consumeNext() {
		if (this.mMinIndex >= this.mItemCount)
			return null;
		// Returns the item at the cursor and then advances it. After returning null, a later
		// addItem makes items available again.
		return getItem(this.mMinIndex++);
	}

	public static class Pos {
		public short x;
		public short y;

		@Override
		public String toString() {
			return this.x + "/" + this.y;
		}
	}

}
