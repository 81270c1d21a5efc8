/*
 * Rebuilds the translated policy store from raw policy rows and remembers how many were stored.
 * reload empties the TranslatedPolicyData store, reads name, service and policy text from the
 * PolicyManage table, converts each text with PolicyTranslator and inserts the result under a
 * sequential id that PolicyData.load later reads. reset and getPolicyCount change or read only the
 * in-memory count.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hwpolicyservice.utils.DataBaseManager;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.TranslatedPolicyData;
import com.huawei.skytone.framework.ability.log.Logger;

public class PolicyDataManagerImpl implements PolicyDataManager{
	private static final String TAG = "SkytonePolicyService, PolicyDataManagerImpl";

	/**
	 * Positions of the columns in the SELECT in reload; they must follow its column order.
	 */
	private static final int COLUMN_INDEX_POLICY_NAME = 0;
	private static final int COLUMN_INDEX_SERVICE_NAME = 1;
	private static final int COLUMN_INDEX_POLICY_FILE = 2;
	
	private int policyCount = 0;
	
	
	@Override
	public void reload() {
		Logger.i(TAG, "reload policy data manager");
		reset();
		policyCount = 0;
		
		DataBaseManager dbManager = DataBaseManagerFactory.getSharedDb();
		if (dbManager == null) {
			Logger.e(TAG, "Get database failed, while reloading");
			return;
		}

		DataServiceProxy odmfProxy = dbManager.getOdmf();
		if (odmfProxy == null) {
			Logger.e(TAG, "ODMF error, while reloading");
			return;
		}

		// Clear all records before reload
		odmfProxy.executeDeleteAll(TranslatedPolicyData.class);

		// The store was already emptied above, so if the cursor is null the store stays empty and
		// policyCount stays zero.
		final String sql = "SELECT policyName, serviceName, policyFile FROM PolicyManage";
		Cursor cursor = dbManager.query(sql, "dsServiceMetaData");
		
		if (cursor == null) {
			Logger.i(TAG, "No policy data available");
			return;
		}
		
		Logger.i(TAG, "Find " + cursor.getCount() + " policies");
		int count = 0;
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(COLUMN_INDEX_POLICY_NAME);
				String serviceName = cursor.getString(COLUMN_INDEX_SERVICE_NAME);
				String policyFile = cursor.getString(COLUMN_INDEX_POLICY_FILE);

				if (name == null || serviceName == null || policyFile == null) {
					Logger.e(TAG, "Bad policy data, omit");
					continue;
				}

				//
				// Translation
				//
				String translated = PolicyTranslator.translate(policyFile);

				if (TextUtils.isEmpty(translated) || translated.equals("")) {
					Logger.e(TAG, "Policy data translation or check error");
					continue;
				}

				Logger.d(TAG, "Find policy: " + name + " " + serviceName);

				TranslatedPolicyData policyTranslatedData = new TranslatedPolicyData();
				policyTranslatedData.setServiceName(serviceName);
				policyTranslatedData.setPolicyName(name);
				policyTranslatedData.setPolicyFile(translated);
				// Ids come from count, which grows only after an insert, so skipped rows leave no
				// gaps: with three rows where the second is bad, the stored ids are 0 and 1 and
				// policyCount ends at 2.
				policyTranslatedData.setPolicyId(count);
				odmfProxy.executeInsert(policyTranslatedData);

				count++;
			}
		} finally {
			cursor.close();
			// Set in finally so that an exception in the loop still records how many rows were
			// inserted before it.
			policyCount = count;
		}
	}

	@Override
	public void reset() {
		Logger.i(TAG, "reset policy data manager");
		
		DataBaseManager dbManager = DataBaseManagerFactory.getSharedDb();
		if (dbManager == null) {
			Logger.e(TAG, "Get database failed, while reloading");
		}
		policyCount = 0;
	}

	@Override
	public int getPolicyCount() {
		return policyCount;
	}
}
