package app.feedback.viewmodel.factory

import com.app.weather.core.repository.DataRepository
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a [DataRepository] on top of the scoped [BKRemoteDataSource].
 */
object DataRepositoryFactory : Function2<Scope, DefinitionParameters, DataRepository> {
    /**
     * Parameters are ignored; the data source comes only from the scope.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): DataRepository {
        // Koin throws if this scope cannot resolve a BKRemoteDataSource definition.
        return DataRepository(scope.get<BKRemoteDataSource>())
    }
}
