/*
 * Displays one message-center message from a string map that the module container supplies each
 * time the fragment becomes visible, filling labels, an HTML body and an optional attachment
 * button. Tapping the attachment opens a cached copy if it exists under an external-storage folder
 * named by app_id. Otherwise it requests write permission, and the grant callback downloads, saves
 * and then opens the file. Delete goes through MessageDeleteConfirmationDialog, which calls back
 * onMessageDelete, and that posts the message id and navigates back on success.
 */
package com.i2c.mcpcc.message_center.fragments

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import com.i2c.mcpcc.messagecenter.MessageApi
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.message_center.dialogs.MessageDeleteConfirmationDialog
import com.i2c.mcpcc.message_center.response.MessageAttachment
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.dialog.DialogManager
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.WebKitWidget
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class MessageCenterDetail : MCPBaseFragment() {
	private lateinit var lblFromName: TextView
	private lateinit var lblTitleMsg: LabelWidget
	private lateinit var lblDate: LabelWidget
	private lateinit var attFile: File
	private lateinit var lblTime: LabelWidget
	private lateinit var wvMsgDetail: WebKitWidget
	private lateinit var btnAttachment: ButtonWidget
	private lateinit var btnBack: ButtonWidget
	private lateinit var btnDelete: ButtonWidget
	private var fileExtension: String? = null
	/**
	 * Starts empty and is replaced in setMenuVisibility; keys read include msgId, subject, body,
	 * date, time, fromCategory and the attached* and attachmentExist entries.
	 */
	private var dataMap: Map<String, String>? = ConcurrentHashMap()

	/**
	 * method to check attached file exist
	 * @return true/false
	 */
	private fun checkAttachedFileExist(): Boolean {

		// Also sets fileExtension and attFile as side effects, and viewAttachment and mimeType
		// read both, so viewing is only safe after this returns true. Example: name "report.pdf"
		// and id "77" check for file "77.pdf".
		if (dataMap != null && !BaseMethods.isNullOrEmptyString(dataMap?.get("attachedFileName"))
			&& !BaseMethods.isNullOrEmptyString(dataMap?.get("attachedFileId"))
		) {
			//get and set file extension
			fileExtension = getFileExt(dataMap?.get("attachedFileName"))

			// check the attached file exist or not
			val attachedName = "${dataMap?.get("attachedFileId")}.$fileExtension"
			attFile = File(attachmentDir(), attachedName)
			// A name whose canonical path leaves the attachment folder, for example an id
			// containing "../", is treated as not existing.
			return isInAttachmentDir(attachedName) && attFile.exists()
		}

		return false
	}

	private fun attachmentDir(): File {
		return File(
			Environment.getExternalStorageDirectory().toString() + "/"
					+ activity.resources.getString(R.string.app_id)
		)
	}

	private fun isInAttachmentDir(fileName: String): Boolean {
		val dirPath = attachmentDir().canonicalPath
		// Appending the separator stops a sibling folder with the same prefix, such as one ending
		// in app_id plus extra characters, from passing.
		return File(dirPath, fileName).canonicalPath.startsWith(dirPath + File.separator)
	}

	/**
	 * method to get mime type for attached file
	 * @return mime type
	 */
	private val mimeType: String?
		get() {
			//get mime type
			val mimeTypeMap = MimeTypeMap.getSingleton()
			// Returns null when the extension has no known mapping, and the view intent then
			// carries no type.
			return mimeTypeMap.getMimeTypeFromExtension(fileExtension)
		}


	private fun initializeViews(view: View) {
		// Each widget sits inside a BaseWidgetView, so these casts throw if the layout's view
		// types change.
		btnBack = (view.findViewById<View>(R.id.btnBack) as BaseWidgetView).widgetView as ButtonWidget
		lblFromName = view.findViewById(R.id.lblFromName)
		lblTitleMsg =
				(view.findViewById<View>(R.id.lblTitleMsg) as BaseWidgetView).widgetView as LabelWidget
		lblDate = (view.findViewById<View>(R.id.lblDate) as BaseWidgetView).widgetView as LabelWidget
		lblTime =
				(view.findViewById<View>(com.i2c.mobile.R.id.lblTime) as BaseWidgetView).widgetView as LabelWidget
		wvMsgDetail = (view.findViewById<View>(R.id.wvMsgDetail) as BaseWidgetView).widgetView as WebKitWidget
		btnAttachment = (view.findViewById<View>(R.id.btnAttachment) as BaseWidgetView).widgetView as ButtonWidget
		btnDelete = (view.findViewById<View>(R.id.btnDelete) as BaseWidgetView).widgetView as ButtonWidget
		lblFromName.tag = "MessageFrom"
	}

	/**
	 * show message delete dialog
	 */
	private fun showMessageDeleteDialog() {

		// The fragment is passed both as host and as listener, so the dialog's confirm button
		// reaches onMessageDelete below.
		val msg = BaseMethods.getMessages(context, "10867")
		showDialogWithBlurredBackground(
			MessageDeleteConfirmationDialog(
				requireContext(),
				this,
				this,
				msg
			)
		)


	}

	/**
	 * method to open&view attached file
	 */
	private fun viewAttachment() {

		var photoURI: Uri? = null
		//logic to get file on Android 7.0 (API 24) and above
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			photoURI = Uri.fromFile(attFile)
		} else {
			photoURI = FileProvider.getUriForFile(
				activity, activity.applicationContext.packageName
						+ ".provider", attFile
			)
		}

		// open the file with an external viewer
		val intent = Intent()
		intent.action = Intent.ACTION_VIEW
		intent.setDataAndType(photoURI, mimeType)
		// The read grant lets the external viewer open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		// From API 30 the chooser is started directly, without checking whether any app can handle
		// the intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			var chooser = Intent.createChooser(intent,"Open With")
			activity.startActivity(chooser)
		}
		else {
			var list: List<ResolveInfo>? = null
			val packageManager = getActivity()?.packageManager
			if (packageManager != null) {
				list = packageManager.queryIntentActivities(
					intent,
					0
				)
			}
			// Only an empty result shows the "no viewer" alert; a null package manager falls
			// through to startActivity.
			if (list != null && list.isEmpty()) {
				DialogManager.getAlertDialog(
					activity, title,
					BaseMethods.getMessages(activity, "464"),
					BaseMethods.getMessages(activity, "332")
				).show()
			} else {
				startActivity(intent)
			}
		}
	}

	fun deleteMessage(msgId: String?) {
		val params = ConcurrentHashMap<String, String>()
		// A null or empty id leaves params empty, so no request is sent and no progress dialog
		// appears.
		if (!BaseMethods.isNullOrEmptyString(msgId)) {
			params["inboxMessageBean.messageIds[0]"] = msgId!!
		}
		if (!params.isEmpty()) {
			//Getting Service instance and making call
			val call = AppManager.getServiceManager()
				.getService(MessageApi::class.java).deleteMessages(params)
			showProgressDialog()

			call.enqueue(object :
				RetrofitCallback<ServerResponse<List<String>>>(activity) {
				override fun onError(errorResponse: ResponseCodes) {
					hideProgressDialog()
					//Show Error
					super.onError(errorResponse)
				}

				override fun onSuccess(response: ServerResponse<List<String>>?)
				{
					hideProgressDialog()
					// The response payload is not inspected; any success returns to the previous
					// screen.
					moduleContainerCallback.goPrev()
				}
			})
		}
	}

	fun download() {
		if (checkAttachedFileExist()) {
			viewAttachment()
		} else {
			// The download itself starts in onPermissionsGranted once the permission is granted.
			requestAppPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
		}
	}

	/**
	 * method to download attachment
	 * @param fileId
	 */
	fun downloadAttachment(fileId: String?) {

		val call = AppManager.getServiceManager()
			.getService(MessageApi::class.java).downloadAttachment(fileId)
		// The progress dialog is shown before the guard, so the else branch must hide it again
		// when attachmentExist is not "true" or the id is empty.
		showProgressDialog()
		if (dataMap != null && java.lang.Boolean.parseBoolean(dataMap?.get("attachmentExist")) &&
			!BaseMethods.isNullOrEmptyString(fileId)
		)
			call.enqueue(object :
				RetrofitCallback<ServerResponse<MessageAttachment>>(activity) {
				override fun onError(errorResponse: ResponseCodes) {
					hideProgressDialog()
					super.onError(errorResponse)
				}

				override fun onSuccess(response: ServerResponse<MessageAttachment>?) {
					val attachmentFile = response?.responsePayload
					// Rebuilds the same id-plus-extension name that checkAttachedFileExist looks
					// for, so the saved file is found afterwards.
					val attachedName = dataMap?.get("attachedFileId") + "." + getFileExt(
						dataMap?.get("attachedFileName")
					)

					// Writes only when the payload carries data and the name stays inside the
					// attachment folder; otherwise message "465" is shown.
					if (attachmentFile?.imageData != null && isInAttachmentDir(attachedName)) {
						Methods.saveFileToAppDir(
							activity,
							attachedName, attachmentFile.imageData
						)
						hideProgressDialog()
						// The re-check also refreshes attFile and fileExtension before
						// viewAttachment reads them.
						if (checkAttachedFileExist()) {
							viewAttachment()
						}
					} else {
						hideProgressDialog()
						DialogManager.showDialog(activity, BaseMethods.getMessages(activity, "465"))
					}
				}
			})
		else
			hideProgressDialog()
	}

	override fun onPermissionsGranted(requestCode: Int) {
		super.onPermissionsGranted(requestCode)
		// requestCode is not checked, so any granted permission request starts the attachment
		// download.
		downloadAttachment(dataMap?.get("attachedFileId"))
	}

	/**
	 * method to get file extension
	 * @param fileName
	 * @return text after the first '.', or null for a null name
	 */
	fun getFileExt(fileName: String?): String? {
		// Example: "a.b.pdf" gives "b.pdf"; a name without '.' has indexOf -1, so the whole name
		// is returned.
		return if (fileName != null) fileName.substring(fileName.indexOf('.') + 1) else null
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Views must be bound before populateData, which writes to these lateinit fields.
		initializeViews(contentView)
		populateData()
		btnBack.setOnClickListener { moduleContainerCallback.goPrev() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// vc_id is assigned before the base onCreate runs.
		vc_id = MessageCenterDetail::class.java.simpleName
		super.onCreate(savedInstanceState)

	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// Kept in contentView so onActivityCreated can bind views from it.
		contentView = inflater.inflate(R.layout.message_center_details, container, false)
		return contentView
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun setMenuVisibility(menuVisible: Boolean) {
		super.setMenuVisibility(menuVisible)
		if (menuVisible) {
			moduleContainerCallback.updateParentNavigation(
				getActivity(), MessageCenterDetail::class.java
					.simpleName
			)
			// The map is fetched again on every visibility change, so returning to this page shows
			// whatever message the container currently holds.
			dataMap = moduleContainerCallback.getData()
			populateData()
		}
	}

	fun onMessageDelete() {
		deleteMessage(dataMap?.get("msgId"))
	}

	fun populateData() {

		lblFromName.text =
			if (BaseMethods.isNullOrEmptyString(dataMap?.get("fromCategory"))) "" else dataMap?.get("fromCategory")
		lblTitleMsg.text = if (BaseMethods.isNullOrEmptyString(dataMap?.get("subject"))) "" else dataMap?.get("subject")
		lblDate.text = if (BaseMethods.isNullOrEmptyString(dataMap?.get("date"))) "" else dataMap?.get("date")
		// A non-empty time is passed through formatTime12Hour before display.
		lblTime.setTextWithoutFormatting(if (BaseMethods.isNullOrEmptyString(dataMap?.get("time"))) "" else Methods.formatTime12Hour(
			dataMap?.get("time")
		))
		// parseBoolean is true only for "true" in any case; null or any other text hides the
		// button.
		if (java.lang.Boolean.parseBoolean(dataMap?.get("attachmentExist"))) {
			btnAttachment.visibility = View.VISIBLE
			btnAttachment.setText(dataMap?.get("attachedFileName"))
			if (!BaseMethods.isNullOrEmptyString(dataMap?.get("attachedFileSize")))
				btnAttachment.setRightText(dataMap?.get("attachedFileSize"))
		} else
			btnAttachment.visibility = View.GONE
		wvMsgDetail.setHtml(if (BaseMethods.isNullOrEmptyString(dataMap?.get("body"))) "" else dataMap?.get("body"))
		wvMsgDetail.setView()
		// The listeners are set again on every populate, each replacing the previous one, so taps
		// do not fire twice.
		btnAttachment.setOnClickListener {
			download()
		}
		btnDelete.setOnClickListener { showMessageDeleteDialog() }

	}

}
