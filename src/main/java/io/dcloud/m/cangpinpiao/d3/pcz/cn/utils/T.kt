package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

object T {
    /**
     * Binary search over an array sorted ascending, returning the index of num or -1. For
     * [1,3,5,7] and 5, the first mid is 1 (3<5), so low becomes 2. The next mid is 2, which holds
     * 5.
     */
    fun getIndex(arr: IntArray, num: Int): Int {
        var high = arr.size - 1
        var low = 0

        while (low <= high) {
            // Addition binds tighter than infix ushr, so this is (low+high) shifted right
            // unsigned.
            val mid = low + high ushr 1
            if (arr[mid] > num) {
                high = mid - 1
            } else if (arr[mid] < num) {
                low = mid + 1
            } else {
                return mid
            }
        }


        return -1
    }

    /**
     * nums must not exceed end-start+1, or the loop never ends. List order follows the HashSet,
     * not numeric order.
     */
    fun getRandomNumList(nums: Int ,start: Int, end: Int): List<String> {
        val mSet = HashSet<String>()
        while (mSet.size != nums) {
            val j = getRandom(start, end)
            mSet.add(j.toString())
        }
        return ArrayList<String>(mSet)
    }

    private fun getRandom(start: Int, end: Int): Int {
        // With start 1 and end 3, the product lies in [0,3), plus 1 gives [1,4), and truncation
        // gives 1 to 3 inclusive.
        return (Math.random() * (end - start + 1) + start).toInt()
    }
}
