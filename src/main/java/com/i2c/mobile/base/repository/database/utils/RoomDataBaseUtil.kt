/*
 * Keeps app properties, default messages and per-language messages in process-wide concurrent maps
 * that are loaded in the background from the local database, and reads view-controller and widget
 * property rows from that database. The three populate methods start loads and return at once, so
 * getAppProperty and getMessageText return an empty string until the matching load has finished;
 * neither lookup ever falls back to the database. The widget map builders group property rows by
 * widget identifier and flatten each group into one string map, turning message-id values into
 * text through getMessageText. The Await variants block the calling thread with runBlocking until
 * the DAO call returns.
 */
package com.i2c.mobile.base.repository.database.utils

import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.repository.database.MCPLocalDBConfig
import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties
import com.i2c.mobile.base.util.BaseMethods
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RoomDataBaseUtil {
    companion object {
        /**
         * Keyed by property id; filled only by populateAppProperties and never cleared, so a later
         * populate overwrites matching keys but keeps entries whose rows were removed.
         */
        private val appProperties: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        private val messages: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        /**
         * Keyed by message id and language id joined with a comma, as built in populateMessagesMl
         * and rebuilt in getMessageMl.
         */
        private val messagesMl: ConcurrentHashMap<String, String> = ConcurrentHashMap()

        private fun getMessage(messageId: String): String? {
            return messages[messageId]
        }

        private fun getMessageMl(messageId: String, languageId: String): String? {
            // For message id "welcome" and language "en" the lookup key is "welcome,en", which
            // must match the concatenation used when the map was filled.
            return messagesMl["$messageId,$languageId"]
        }

        private fun getVcPropertiesAwait(vcId: String): List<VCWidgetProperties> {
            // Blocks the calling thread until the awaited DAO call returns the rows for this view
            // controller.
            return runBlocking {
                async {
                    MCPLocalDBConfig.getDataBaseInstanceFromContext()
                        .vcWidgetPropertyDao()
                        .getVcPropertiesAwait(vcId)
                }.await()
            }
        }

        /**
         * This method will return the widget properties of all given vcs.
         */
        fun getAllVCModuleProperties(vcIds: List<String>): List<VCWidgetProperties> {
            // Unlike the Await variants, the DAO is called directly on the caller's thread without
            // runBlocking.
            return MCPLocalDBConfig.getDataBaseInstanceFromContext().vcWidgetPropertyDao()
                .getModuleVcsProperties(vcIds)
        }

        fun getAppProperty(appProperty: String): String {
            val appPropertValue = appProperties[appProperty]
            // A missing key and a stored empty value both come back as an empty string, so callers
            // cannot tell the two apart.
            return if (appPropertValue == null || appPropertValue.isEmpty()) {
                ""
            } else appPropertValue
        }

        fun getMessageText(messageId: String): String {
            // A null or empty default language is replaced with an empty string, so the
            // language-specific key is still built and the lookup still runs.
            val appDefaultLanguage =
                if (AppManager.getCacheManager().appDefaultLanguage.isNullOrEmpty()) {
                    ""
                } else {
                    AppManager.getCacheManager().appDefaultLanguage
                }
            val messageMl: String? = getMessageMl(messageId, appDefaultLanguage)
            val message: String? = getMessage(messageId)
            // The language-specific text wins over the default text; for example, if both
            // "welcome,en" and "welcome" are cached, the "welcome,en" text is returned, and if
            // neither is cached the result is an empty string.
            return when {
                messageMl != null -> {
                    messageMl
                }
                message != null -> {
                    message
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * this method will return vc details for a specific task/webViewTaskId to resolve vcId
         */
        fun getVcDetailsForTaskIdAwait(menuItem: DashboardMenuItem): List<ViewControllerProperties> {
            // A non-empty webViewTaskId takes priority over taskId when choosing which task's
            // view-controller rows to load.
            val taskId: String = if (!BaseMethods.isNullOrEmptyString(menuItem.webViewTaskId)) {
                menuItem.webViewTaskId
            } else {
                menuItem.taskId
            }
            return getVcDetailsForTaskIdAwait(taskId)
        }

        /**
         * this method will return vc details for a specific task id
         */
        fun getVcDetailsForTaskIdAwait(taskId: String): List<ViewControllerProperties> {
            // Blocks the calling thread until the DAO returns the view-controller rows for this
            // task id.
            return runBlocking {
                async {
                    MCPLocalDBConfig.getDataBaseInstanceFromContext()
                        .viewControllerPropertyDao()
                        .getVcDetailsForTaskIdAwait(taskId)
                }.await()
            }
        }

        /**
         * Returns a map from widget identifier to that widget's flattened properties. For example,
         * two rows for widget "w1" with property ids "text" and "color" give one entry "w1" whose
         * map holds the fixed id keys plus "text" and "color".
         */
        fun getVcPropertiesMap(vcId: String): Map<String, Map<String, String>> {
            val vcWidgetProperties = MCPLocalDBConfig.getDataBaseInstanceFromContext()
                .vcWidgetPropertyDao()
                .getVcProperties(vcId)
            val vcPropertiesMap = HashMap<String, Map<String, String>>()
            val widgetIdsTemp = HashSet<String?>()
            val widgetCustomIdentifiers: MutableList<VCWidgetProperties> =
                ArrayList<VCWidgetProperties>()
            // The set keeps only the first row seen for each widget identifier, so the list holds
            // one representative per widget in the order the rows arrived.
            for (widgetProperties in vcWidgetProperties) {
                if (widgetIdsTemp.add(widgetProperties.widgetIdentifier)) {
                    widgetCustomIdentifiers.add(widgetProperties)
                }
            }

            for (vcWidgetCustomIdentifier in widgetCustomIdentifiers) {
                val widgetPropertyMap = HashMap<String, String>()
                val dynamicVcWidgetPropertiesList: MutableList<VCWidgetProperties> =
                    ArrayList<VCWidgetProperties>()
                // Each widget triggers a full pass over all rows, so the work grows with widgets
                // times rows.
                for (widgetProperties in vcWidgetProperties) {
                    if (widgetProperties.widgetIdentifier == vcWidgetCustomIdentifier.widgetIdentifier) {
                        dynamicVcWidgetPropertiesList.add(widgetProperties)
                    }
                }


                // The fixed keys are rewritten for every row of the widget, so when rows disagree
                // the last row's value wins.
                for (vcWidgetPropertiesModel in dynamicVcWidgetPropertiesList) {
                    // The non-null assertions here throw if a row lacks a view-controller id,
                    // widget identifier, widget type id or vc-widget id, which aborts the whole
                    // map build.
                    widgetPropertyMap[PropertyId.VC_ID.propertyId] = vcWidgetPropertiesModel.vcId!!
                    widgetPropertyMap[PropertyId.WIDGET_ID.propertyId] =
                        vcWidgetPropertiesModel.widgetIdentifier!!
                    widgetPropertyMap[PropertyId.WIDGET_TYPE_ID.propertyId] =
                        vcWidgetPropertiesModel.widgetTypeId!!

                    if (!vcWidgetPropertiesModel.widgetPlaceHolder.isNullOrEmpty())
                        widgetPropertyMap[PropertyId.WIDGET_PLACEHOLDER.propertyId] =
                            vcWidgetPropertiesModel.widgetPlaceHolder

                    if (!vcWidgetPropertiesModel.dynamicWidgetOrder.isNullOrEmpty())
                        widgetPropertyMap[PropertyId.DYNAMIC_WIDGET_ORDER.propertyId] =
                            vcWidgetPropertiesModel.dynamicWidgetOrder

                    widgetPropertyMap[PropertyId.IS_DYNAMIC.propertyId] =
                        vcWidgetPropertiesModel.isDynamic.toString()

                    widgetPropertyMap[PropertyId.VC_WIDGET_ID.propertyId] =
                        vcWidgetPropertiesModel.vcWidgetId!!

                    // A row with a null or empty property value adds only the fixed keys above and
                    // no property entry of its own.
                    if (!vcWidgetPropertiesModel.propertyValue.isNullOrEmpty()) {
                        // The "msg_id" match is case-sensitive, and the value is treated as a
                        // message id and replaced with cached text, or an empty string if the
                        // message caches are not yet filled.
                        if ("msg_id" == vcWidgetPropertiesModel.valueType) {
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                getMessageText(vcWidgetPropertiesModel.propertyValue)
                        } else if ("parent_map".equals(vcWidgetPropertiesModel.valueType, true)) {
                            widgetPropertyMap["${vcWidgetPropertiesModel.propertyId},${vcWidgetPropertiesModel.valueType}"] =
                                vcWidgetPropertiesModel.valueType!!
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                vcWidgetPropertiesModel.propertyValue
                        } else {
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                vcWidgetPropertiesModel.propertyValue
                        }
                    }
                }
                // The identifier set accepts null, but this assertion throws for a widget whose
                // identifier is null.
                vcPropertiesMap[vcWidgetCustomIdentifier.widgetIdentifier!!] = widgetPropertyMap
            }

            return vcPropertiesMap
        }

        /**
         * Builds the same structure as getVcPropertiesMap but loads rows through the blocking
         * getVcPropertiesAwait; the two bodies match line for line, so a change to one must be
         * copied to the other.
         */
        fun getVcPropertiesMapAwait(vcId: String): Map<String, Map<String, String>> {
            val vcWidgetProperties = getVcPropertiesAwait(vcId)
            val vcPropertiesMap = HashMap<String, Map<String, String>>()
            val widgetIdsTemp = HashSet<String?>()
            val widgetCustomIdentifiers: MutableList<VCWidgetProperties> =
                ArrayList<VCWidgetProperties>()
            for (widgetProperties in vcWidgetProperties) {
                if (widgetIdsTemp.add(widgetProperties.widgetIdentifier)) {
                    widgetCustomIdentifiers.add(widgetProperties)
                }
            }

            for (vcWidgetCustomIdentifier in widgetCustomIdentifiers) {
                val widgetPropertyMap = HashMap<String, String>()
                val dynamicVcWidgetPropertiesList: MutableList<VCWidgetProperties> =
                    ArrayList<VCWidgetProperties>()
                for (widgetProperties in vcWidgetProperties) {
                    if (widgetProperties.widgetIdentifier == vcWidgetCustomIdentifier.widgetIdentifier) {
                        dynamicVcWidgetPropertiesList.add(widgetProperties)
                    }
                }


                for (vcWidgetPropertiesModel in dynamicVcWidgetPropertiesList) {
                    widgetPropertyMap[PropertyId.VC_ID.propertyId] = vcWidgetPropertiesModel.vcId!!
                    widgetPropertyMap[PropertyId.WIDGET_ID.propertyId] =
                        vcWidgetPropertiesModel.widgetIdentifier!!
                    widgetPropertyMap[PropertyId.WIDGET_TYPE_ID.propertyId] =
                        vcWidgetPropertiesModel.widgetTypeId!!

                    if (!vcWidgetPropertiesModel.widgetPlaceHolder.isNullOrEmpty())
                        widgetPropertyMap[PropertyId.WIDGET_PLACEHOLDER.propertyId] =
                            vcWidgetPropertiesModel.widgetPlaceHolder

                    if (!vcWidgetPropertiesModel.dynamicWidgetOrder.isNullOrEmpty())
                        widgetPropertyMap[PropertyId.DYNAMIC_WIDGET_ORDER.propertyId] =
                            vcWidgetPropertiesModel.dynamicWidgetOrder

                    widgetPropertyMap[PropertyId.IS_DYNAMIC.propertyId] =
                        vcWidgetPropertiesModel.isDynamic.toString()

                    widgetPropertyMap[PropertyId.VC_WIDGET_ID.propertyId] =
                        vcWidgetPropertiesModel.vcWidgetId!!

                    if (!vcWidgetPropertiesModel.propertyValue.isNullOrEmpty()) {
                        if ("msg_id" == vcWidgetPropertiesModel.valueType) {
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                getMessageText(vcWidgetPropertiesModel.propertyValue)
                        } else if ("parent_map".equals(vcWidgetPropertiesModel.valueType, true)) {
                            widgetPropertyMap["${vcWidgetPropertiesModel.propertyId},${vcWidgetPropertiesModel.valueType}"] =
                                vcWidgetPropertiesModel.valueType!!
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                vcWidgetPropertiesModel.propertyValue
                        } else {
                            widgetPropertyMap[vcWidgetPropertiesModel.propertyId!!] =
                                vcWidgetPropertiesModel.propertyValue
                        }
                    }
                }
                vcPropertiesMap[vcWidgetCustomIdentifier.widgetIdentifier!!] = widgetPropertyMap
            }

            return vcPropertiesMap
        }

        /**
         * Returns one ViewControllerDao per row, keyed by property id; if two rows share a
         * property id, the later row replaces the earlier one.
         */
        fun getViewControllerPropertiesAwait(vcId: String): Map<String, ViewControllerDao> {
            val viewControllerProperties: MutableMap<String, ViewControllerDao> = HashMap()

            // Blocks the calling thread until the DAO returns the rows for this view controller.
            val dbVCProperties = runBlocking {
                async {
                    MCPLocalDBConfig.getDataBaseInstanceFromContext()
                        .viewControllerPropertyDao()
                        .getViewControllerPropertiesAwait(vcId)
                }.await()
            }

            for (viewControllerProperty in dbVCProperties) {
                val controllerDao = ViewControllerDao()
                controllerDao.srNo = viewControllerProperty.srNo
                controllerDao.vcId = viewControllerProperty.vcId
                controllerDao.taskId = viewControllerProperty.taskId
                controllerDao.propertyId = viewControllerProperty.propertyId
                controllerDao.propertyValue = viewControllerProperty.propertyValue
                controllerDao.valueType = viewControllerProperty.valueType
                // A row with a null property id throws here and stops the whole method.
                viewControllerProperties[viewControllerProperty.propertyId!!] = controllerDao
            }

            return viewControllerProperties
        }

        /**
         * this methods populates app properties in concurrent hashmap
         */
        fun populateAppProperties() {
            // Starts an IO coroutine and returns before any property is stored, so callers that
            // read right away may still get empty strings.
            CoroutineScope(Dispatchers.IO).launch {
                val appPropertiesList =
                    MCPLocalDBConfig.getDataBaseInstanceFromContext().appPropertyDao()
                        .getAllAppProperties()
                for (appProperty in appPropertiesList) {
                    // A null property id or value throws inside the coroutine and ends the load,
                    // leaving only the rows processed before it in the map.
                    appProperties[appProperty.propertyId!!] = appProperty.propertyValue!!
                }
            }
        }

        /**
         * this methods populates app messages in concurrent hashmap
         */
        fun populateMessages() {
            // Starts an IO coroutine and returns before any message is stored; getMessageText
            // returns an empty string for the default message until this load completes.
            CoroutineScope(Dispatchers.IO).launch {
                val appMessages =
                    MCPLocalDBConfig.getDataBaseInstanceFromContext().appMessageDao()
                        .getAllMessages()
                for (message in appMessages) {
                    // A null message id or text throws inside the coroutine and leaves the default
                    // message map partly filled.
                    messages[message.messageId!!] = message.messageText!!
                }
            }
        }

        /**
         * this methods populates language specific app messages in concurrent hashmap
         */
        fun populateMessagesMl() {
            // Starts an IO coroutine and returns at once; language-specific lookups in
            // getMessageText miss until this load completes.
            CoroutineScope(Dispatchers.IO).launch {
                val appMessagesMl =
                    MCPLocalDBConfig.getDataBaseInstanceFromContext().appMessageMlDao()
                        .getAllMessagesMl()
                for (messageMl in appMessagesMl) {
                    // The key is built the same way getMessageMl builds it; a null language id is
                    // concatenated as the text "null", and a null message id or text throws and
                    // ends the load.
                    messagesMl[messageMl.messageId!! + "," + messageMl.languageId] =
                        messageMl.messageText!!
                }
            }
        }
    }


}
