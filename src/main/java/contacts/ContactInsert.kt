/*
 * All rows go into one batch: a raw contact first, then name, mobile number, website and, when
 * given, photo data rows that point back to it. applyBatch runs them together, and any exception
 * it throws is logged and turned into false.
 */
package contacts

import android.app.Activity
import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.coroutines.CoroutineLauncher

/**
 * Adds a contact to the phone book: [name] as its display name, [number] as its mobile number,
 * [link] as its website and [photo] (JPEG bytes, optional) as its picture. True when the phone
 * book took it.
 */
fun insert(name: String, number: String, link: String, photo: ByteArray?, activity: Activity): Boolean {
    val ops = ArrayList<ContentProviderOperation>()
    // Leaving ACCOUNT_TYPE and ACCOUNT_NAME null creates the raw contact without any account.
    ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
        .build())
    // withValueBackReference(RAW_CONTACT_ID, 0) fills in the id produced by operation 0, so the
    // raw contact insert must stay first in ops and every data row must come after it.
    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
        .build())
    // The number is stored as a mobile number whatever its digits look like; nothing here checks
    // or reformats it.
    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
        .build())
    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.Website.URL, link)
        .build())
    // A null photo skips this row, giving a contact with name, number and website only.
    if (photo != null) {
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
            .build())
    }
    return try {
        activity.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        true
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
        false
    }
}
