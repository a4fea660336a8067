/*
 * Base for requests that send the JSON packed from a typed input and parse the response text into
 * a typed output. getRequestBody rejects a null input with IllegalInputParam. onSuccess stores a
 * parse failure in result instead of throwing it.
 */
package com.huawei.mcs.transfer.base.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@NBSInstrumented
public abstract class JsonRequest<I extends McsJsonInput,O> extends McsRequest
{
	 public  I input;
	 public  O output;
	 private final String TAG = this.getClass().getSimpleName();

	public JsonRequest(Object invoker, McsCallback callback)
	{
		super(invoker,callback);
	}
	
	@Override
	protected String getRequestBody() throws McsException
	{
		if (input != null)
		{
			return input.pack();
		} else
		{
			throw new McsException(McsError.IllegalInputParam,"input is null.", 0);
		}
	}
	
	@Override
	protected int onSuccess()
	{
		try
		{
			GsonBuilder gbuilder = new GsonBuilder();
			Gson gson = gbuilder.create();
			// Takes O from the direct superclass's type arguments, so the concrete class must
			// extend JsonRequest<X, Y> itself. A deeper subclass whose parent is not parameterized
			// fails the cast and ends in the catch below.
			Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
			output = NBSGsonInstrumentation.fromJson(gson, mcsResponse, type);
			Logger.d("Request","result:"+mcsResponse);
			
		} catch (Exception e)
		{
			// output keeps its previous value and the error is left in result, while onSuccess
			// still returns 0.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "Parsing xml failed";
		}
		return 0;
	}

	@Override
	protected int onError()
	{
		return 0;
	}
}
