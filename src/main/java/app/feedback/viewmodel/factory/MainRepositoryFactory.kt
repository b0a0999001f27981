package app.feedback.viewmodel.factory

import com.app.weather.core.repository.MainRepository
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a [MainRepository] on top of the scoped [BKRemoteDataSource].
 */
object MainRepositoryFactory :
    Function2<Scope, DefinitionParameters, MainRepository> {
    /**
     * Definition parameters are ignored, so code injecting this needs to pass none.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MainRepository {
        // Koin throws here if no BKRemoteDataSource definition is reachable from this scope.
        return MainRepository(scope.get<BKRemoteDataSource>())
    }
}
