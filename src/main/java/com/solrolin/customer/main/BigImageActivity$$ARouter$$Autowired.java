/*
 * Copies ARouter navigation extras from BigImageActivity's launch Intent into its fields when
 * ARouter's inject is called on it. Each getter takes the field's current value as its fallback,
 * so a missing extra keeps the field's initializer. The urls extra has no fallback and becomes
 * null when absent.
 */
package com.solrolin.customer.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BigImageActivity substitute = (BigImageActivity)target;
    substitute.goneSend = substitute.getIntent().getBooleanExtra("goneSend", substitute.goneSend);
    substitute.currentPosition = substitute.getIntent().getIntExtra("currentPosition", substitute.currentPosition);
    substitute.Urls = substitute.getIntent().getSerializableExtra("urls");
    // The string is read through the extras Bundle, whose getString takes a default; when the
    // Intent has no extras at all, mTargetId keeps its current value.
    substitute.mTargetId = substitute.getIntent().getExtras() == null ? substitute.mTargetId : substitute.getIntent().getExtras().getString("mTargetId", substitute.mTargetId);
    substitute.comeFromMessage = substitute.getIntent().getBooleanExtra("comeFromMessage", substitute.comeFromMessage);
    substitute.sendAsPrivate = substitute.getIntent().getBooleanExtra("sendAsPrivate", substitute.sendAsPrivate);
  }
}
