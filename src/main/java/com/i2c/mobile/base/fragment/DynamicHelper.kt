/*
 * Keeps only the widget property maps flagged as dynamic and orders them, or re-keys the maps by
 * widget type id.
 */
package com.i2c.mobile.base.fragment

import com.i2c.mobile.base.databases.PropertyId

class DynamicHelper
{
	companion object
	{
		fun getSortedDynamicDataForVC(vcWidgetProps: Map<String, Map<String, String>>): Map<String, Map<String, String>>
		{
			//Get only Dynamic widgets
			val dynamicVcWidgetTypeMap: MutableMap<String, Map<String, String>> = mutableMapOf()
			for ((hashKey, hashMap) in vcWidgetProps)
			{
				if (hashMap["is_dynamic"] == "1")
				{
					dynamicVcWidgetTypeMap[hashKey] = hashMap
				}
			}

			if (dynamicVcWidgetTypeMap.isNotEmpty())
			{//process to sort data by key, then w.r.t order
				// Sorts by numeric key first. The stable sortedBy below keeps this order for equal
				// dynamic_wdgt_order values, so keys "10" and "2" that are both at order 1 end up
				// as 2, then 10.
				val sortedData = dynamicVcWidgetTypeMap.toList().sortedWith { o, o1 ->

					(Integer.parseInt(o.first)).compareTo(Integer.parseInt(o1.first))

				}.toMap()

				// A missing order value becomes null, and sortedBy places nulls first.
				return sortedData.toList().sortedBy {
					it.second["dynamic_wdgt_order"]?.toFloat()
				}.toMap()
			}
			else
			{//no need to process as no dynamic widgets
				return dynamicVcWidgetTypeMap.toList().sortedBy {
					it.second["dynamic_wdgt_order"]?.toFloat()
				}.toMap()
			}
		}

		fun getSortedDynamicDataForVCWidgetTypeId(vcWidgetProps: Map<String, Map<String, String>>): Map<String, Map<String, String>>
		{
			val dynamicVcWidgetTypeMap: MutableMap<String, Map<String, String>> = hashMapOf()
			for ((_, hashMap) in vcWidgetProps)
			{
				// A repeated type id overwrites the earlier map, so one map survives per type id;
				// the result is a hash map with no set order.
				dynamicVcWidgetTypeMap[hashMap[PropertyId.WIDGET_TYPE_ID.propertyId]!!] = hashMap
			}
			return dynamicVcWidgetTypeMap
		}
	}
}
